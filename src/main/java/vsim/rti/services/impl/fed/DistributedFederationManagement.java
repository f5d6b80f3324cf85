package vsim.rti.services.impl.fed;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import vsim.rti.config.FederateHandle;
import vsim.rti.config.HostParameters;
import vsim.rti.exeptions.InvalidValueException;

/**
 * Federation management for federates on this machine and on remote hosts. A federate whose host
 * is local goes through the steps of {@link LocalFederationManagement}; a remote host is reached
 * over SSH as its user with its password, and its files over SFTP.
 */
public class DistributedFederationManagement extends LocalFederationManagement {

	/**
	 * The SSH session of each remote federate started by startFederate, by federate id.
	 */
	final protected Map<String, Session> idRemoteSessionMapping = new HashMap<String, Session>();

	public DistributedFederationManagement(String federationId) {
		super(federationId);
	}

	@Override
	protected void deployFederate(FederateHandle federateHandle) throws Exception {
		if (!isRemote(federateHandle)) {
			super.deployFederate(federateHandle);
			return;
		}
		HostParameters host = federateHandle.getHost();
		Session session = openSession(host);
		try {
			ChannelSftp sftp = openSftp(session);
			// check working dir
			if (!isDirectory(sftp, host.getWorkingDirectory())) {
				throw new InvalidValueException(host + " (working directory) is not a directory.");
			}

			// copy all files from federateSrcDir to run directory
			copyDirectory(sftp, federateHandle.getFedSrcDir(), runDirectory(federateHandle));
		} finally {
			session.disconnect();
		}
	}

	@Override
	protected void startFederate(FederateHandle federateHandle) throws Exception {
		if (!isRemote(federateHandle)) {
			super.startFederate(federateHandle);
			return;
		}
		String dir = runDirectory(federateHandle);

		log.info("Start Federate remote");
		log.info("Host: " + federateHandle.getHost());
		log.info("Directory: " + dir);
		log.info("Command: " + federateHandle.getStartCommand());

		// The command replaces the shell, and its pseudo-terminal ends it when the channel closes.
		Session session = openSession(federateHandle.getHost());
		ChannelExec channel = (ChannelExec) session.openChannel("exec");
		channel.setPty(true);
		channel.setCommand("cd '" + dir + "' && exec " + federateHandle.getStartCommand());
		channel.setInputStream(null);
		InputStream output = channel.getInputStream();
		channel.connect();
		this.idRemoteSessionMapping.put(federateHandle.getId(), session);

		// connect to the federate after start
		federateHandle.getAmbassador().connectToFederate(federateHandle.getHost().getAddress(), output);
	}

	@Override
	protected void stopFederate(FederateHandle federateHandle) throws Exception {
		if (!isRemote(federateHandle)) {
			super.stopFederate(federateHandle);
			return;
		}
		// closing the session closes the command's channel, which ends the command on the host
		Session session = this.idRemoteSessionMapping.remove(federateHandle.getId());
		if (session != null) {
			session.disconnect();
		}
	}

	@Override
	protected void undeployFederate(FederateHandle federateHandle) throws Exception {
		if (!isRemote(federateHandle)) {
			super.undeployFederate(federateHandle);
			return;
		}
		log.info("Remove remote run directory " + federateHandle.getRunDirName());

		Session session = openSession(federateHandle.getHost());
		try {
			removeDirectory(openSftp(session), runDirectory(federateHandle));
		} finally {
			session.disconnect();
		}
	}

	private boolean isRemote(FederateHandle federateHandle) {
		return federateHandle.getHost() != null && !federateHandle.getHost().isLocal();
	}

	private String runDirectory(FederateHandle federateHandle) {
		return federateHandle.getHost().getWorkingDirectory() + "/" + federateHandle.getRunDirName();
	}

	private Session openSession(HostParameters host) throws JSchException {
		Session session = new JSch().getSession(host.getUser(), host.getAddress(), host.getSshPort());
		session.setPassword(host.getPassword());
		// the hosts of a federation are named by its configuration, not by a known_hosts file
		session.setConfig("StrictHostKeyChecking", "no");
		session.connect();
		return session;
	}

	private ChannelSftp openSftp(Session session) throws JSchException {
		ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
		sftp.connect();
		return sftp;
	}

	private boolean isDirectory(ChannelSftp sftp, String path) throws SftpException {
		try {
			return sftp.stat(path).isDir();
		} catch (SftpException e) {
			if (e.id == ChannelSftp.SSH_FX_NO_SUCH_FILE) {
				return false;
			}
			throw e;
		}
	}

	private void copyDirectory(ChannelSftp sftp, File srcDir, String dstDir) throws SftpException {
		if (srcDir.isDirectory()) {
			if (!isDirectory(sftp, dstDir)) {
				sftp.mkdir(dstDir);
			}
			for (String file : srcDir.list()) {
				copyDirectory(sftp, new File(srcDir, file), dstDir + "/" + file);
			}
		} else {
			sftp.put(srcDir.getPath(), dstDir);
		}
	}

	private void removeDirectory(ChannelSftp sftp, String dir) throws SftpException {
		for (ChannelSftp.LsEntry file : sftp.ls(dir)) {
			if (THIS.equals(file.getFilename()) || PARENT.equals(file.getFilename())) {
				continue;
			}
			String path = dir + "/" + file.getFilename();
			if (file.getAttrs().isDir()) {
				removeDirectory(sftp, path);
			} else {
				sftp.rm(path);
			}
		}
		sftp.rmdir(dir);
	}
}
