/*
 * Tests that the federation management takes a local federate through deploy, start, stop and
 * undeploy, and that a working directory which is a regular file makes joinFederate fail. The
 * federate source, the handle builder and joinRunAndResign are shared with RemoteFederatesTest,
 * which runs the same checks against a remote host on this machine.
 */
package vsim.rti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vsim.rti.config.FederateHandle;
import vsim.rti.config.HostParameters;
import vsim.rti.exeptions.InvalidValueException;
import vsim.rti.services.FederationManagement;
import vsim.rti.services.impl.ComponentFactory;

public class FederationManagementTest {

    /**
     * Each test gets a fresh temporary folder that is removed afterwards, so the run directories
     * of different tests never meet.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A federate's source folder with a subfolder; its start command prints the subfolder's file,
     * leaves its process id in the working directory and keeps running.
     */
    static File federateSource(File dir) throws Exception {
        new File(dir, "sub").mkdirs();
        Files.writeString(new File(dir, "sub/data.txt").toPath(), "hello from the run directory\n");
        // exec replaces the shell, so the process id that echo $$ writes belongs to the sleep that
        // keeps running. The file goes one level up, into the working directory, because the
        // script runs in the run directory.
        Files.writeString(new File(dir, "start.sh").toPath(), "cat sub/data.txt\necho $$ > ../federate.pid\nexec sleep 60\n");
        return dir;
    }

    static FederateHandle deployedAndStarted(String id, File source, HostParameters host) {
        FederateHandle handle = new FederateHandle(id, new RecordingFederate(id, new ArrayList<String>()));
        handle.setFedSrcDir(source);
        handle.setHost(host);
        // The run directory is named after the federate id, for example run-local1.
        handle.setRunDirName("run-" + id);
        handle.setStartCommand("sh start.sh");
        handle.setDeployAndUndeploy(true);
        handle.setStartAndStop(true);
        return handle;
    }

    /** Whether the process whose id the start command left in the working directory has ended, within five seconds. */
    static boolean federateProcessEnds(File workingDir) throws Exception {
        long pid = Long.parseLong(Files.readString(new File(workingDir, "federate.pid").toPath()).trim());
        // Polls up to 100 times at 50 ms, five seconds in all. A process id with no process behind
        // it counts as ended.
        for (int i = 0; i < 100 && ProcessHandle.of(pid).map(ProcessHandle::isAlive).orElse(false); i++) {
            TimeUnit.MILLISECONDS.sleep(50);
        }
        return !ProcessHandle.of(pid).map(ProcessHandle::isAlive).orElse(false);
    }

    @Test
    public void localFederateIsDeployedStartedStoppedAndRemoved() throws Exception {
        ComponentFactory.createServiceInstances("local");
        FederationManagement federation = ComponentFactory.getFederationManagementService("local");
        File workingDir = folder.newFolder("work");
        FederateHandle handle = deployedAndStarted("local1", federateSource(folder.newFolder("src")), new HostParameters(workingDir.getPath()));

        // localhost is the expected connected host for a host given only by its working directory.
        joinRunAndResign(federation, handle, workingDir, "localhost");
    }

    /**
     * Joins the federate, finds it deployed and started on the host, resigns it and finds it
     * stopped and its run directory removed.
     */
    static void joinRunAndResign(FederationManagement federation, FederateHandle handle, File workingDir, String host) throws Exception {
        federation.joinFederate(handle);

        RecordingFederate federate = (RecordingFederate) handle.getAmbassador();
        File runDir = new File(workingDir, handle.getRunDirName());
        // The source files, including the one in the subfolder, must be in the run directory after
        // joining.
        assertTrue(new File(runDir, "start.sh").isFile());
        assertTrue(new File(runDir, "sub/data.txt").isFile());
        assertEquals(host, federate.connectedHost);
        // cat reads sub/data.txt by a relative path, so this first output line shows that the
        // command ran inside the run directory.
        assertEquals("hello from the run directory", federate.firstOutputLine);
        assertTrue(federation.isJoinedFederate(handle.getId()));

        federation.resignFederate(handle.getId());

        // Resigning must end the started process and remove the run directory.
        assertTrue(federateProcessEnds(workingDir));
        assertFalse(runDir.exists());
        assertFalse(federation.isJoinedFederate(handle.getId()));
    }

    @Test
    public void workingDirectoryThatIsNoDirectoryLeavesFederateUnjoined() throws Exception {
        ComponentFactory.createServiceInstances("local-invalid");
        FederationManagement federation = ComponentFactory.getFederationManagementService("local-invalid");
        // newFile creates a regular file, so the path exists but is not a folder.
        FederateHandle handle = deployedAndStarted("local2", federateSource(folder.newFolder("src")),
                new HostParameters(folder.newFile("not-a-directory").getPath()));

        assertThrows(InvalidValueException.class, () -> federation.joinFederate(handle));
        // The failed join must leave no joined federate behind.
        assertFalse(federation.isJoinedFederate("local2"));
    }
}
