/*
 * Exercises the remote path of federation management against an SSH server that the test starts on
 * this machine. The server offers SFTP for copying and removing files, and a shell for the start
 * command. Its files and processes are local, so the checks from FederationManagementTest apply
 * unchanged: files in the working directory and the started process id.
 */
package vsim.rti;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.util.Collections;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vsim.rti.config.FederateHandle;
import vsim.rti.config.HostParameters;
import vsim.rti.exeptions.InvalidValueException;
import vsim.rti.services.FederationManagement;
import vsim.rti.services.impl.ComponentFactory;

/**
 * Remote federates, on an SSH server with SFTP and password login that the test runs on 127.0.0.1.
 */
public class RemoteFederatesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SshServer server;

    @Before
    public void startServer() throws Exception {
        server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        // Port 0 lets the server pick a free port, which remoteHost reads back after start.
        server.setPort(0);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        // Only the user and password that remoteHost passes are accepted.
        server.setPasswordAuthenticator((user, password, session) -> "federate".equals(user) && "secret".equals(password));
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        // Each exec request runs under /bin/sh -c, which the cd ... && exec ... command sent on
        // start needs.
        server.setCommandFactory((channel, command) -> new ProcessShellFactory(command, "/bin/sh", "-c", command).createShell(channel));
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        // Stops without waiting for open sessions to close.
        server.stop(true);
    }

    private HostParameters remoteHost(File workingDir) {
        return new HostParameters("127.0.0.1", server.getPort(), "federate", "secret", workingDir.getPath());
    }

    @Test
    public void remoteFederateIsDeployedStartedStoppedAndRemoved() throws Exception {
        ComponentFactory.createServiceInstances("remote");
        FederationManagement federation = ComponentFactory.getFederationManagementService("remote");
        File workingDir = folder.newFolder("remote-work");
        FederateHandle handle = FederationManagementTest.deployedAndStarted("remote1",
                FederationManagementTest.federateSource(folder.newFolder("src")), remoteHost(workingDir));

        FederationManagementTest.joinRunAndResign(federation, handle, workingDir, "127.0.0.1");
    }

    @Test
    public void remoteWorkingDirectoryThatIsNoDirectoryIsRejected() throws Exception {
        ComponentFactory.createServiceInstances("remote-invalid");
        FederationManagement federation = ComponentFactory.getFederationManagementService("remote-invalid");
        FederateHandle handle = FederationManagementTest.deployedAndStarted("remote2",
                FederationManagementTest.federateSource(folder.newFolder("src")), remoteHost(new File(folder.getRoot(), "missing")));

        assertThrows(InvalidValueException.class, () -> federation.joinFederate(handle));
        assertFalse(federation.isJoinedFederate("remote2"));
    }
}
