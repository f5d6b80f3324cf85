/*
 * Runs a federation whose federates are local processes. Joining can copy a federate's source
 * directory into a run directory under the host's working directory, can launch its start command
 * there, then binds its ambassador to an RTI ambassador and records the handle and ambassador by
 * federate id. Resigning one federate or stopping the whole federation reverses this: recorded
 * processes are destroyed and run directories deleted. The three maps share the federate id as
 * key.
 */
package vsim.rti.services.impl.fed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import vsim.rti.config.FederateHandle;
import vsim.rti.exeptions.InternalFederateException;
import vsim.rti.exeptions.InvalidValueException;
import vsim.rti.interfaces.FederateAmbassador;
import vsim.rti.services.FederationManagement;
import vsim.rti.services.impl.ComponentFactory;

public class LocalFederationManagement implements FederationManagement {

	final protected Logger log = Logger.getLogger(FederationManagement.class);
	
	final protected String federationId;
	
	/**
	 * Processes launched by startFederate, keyed by federate id; stopFederate looks them up here
	 * to destroy them.
	 */
	final protected Map<String, Process> idLocalProcessMapping;

	final protected Map<String,FederateHandle> federateHandles = new HashMap<String,FederateHandle>();
	
	final protected Map<String,FederateAmbassador> federateAmbassadors = new HashMap<String,FederateAmbassador>();

	final protected static String THIS = "."; 
	final protected static String PARENT = ".."; 
	final protected static String LOCAL = "localhost";

	public LocalFederationManagement(String federationId) {
		this.idLocalProcessMapping = new HashMap<String,Process>();
		this.federationId = federationId;
	}

	public void createFederation() {
		if (log.isInfoEnabled()) {
			log.info("Federation with id=" + this.federationId + " is started.");
		}
	}

	public void joinFederate(FederateHandle federateHandle) throws Exception {

		log.info("join federate with id=" + federateHandle.getId());

		// Deployment runs before starting so that the run directory exists when the start command
		// is executed inside it.
		if (federateHandle.isToDeployAndUndeploy()) {
			deployFederate(federateHandle);
		}
		if (federateHandle.isToStartAndStop()) {
			startFederate(federateHandle);
		}

		// Each federate's RTI ambassador is tied to both this federation's id and the federate's
		// own id.
		federateHandle.getAmbassador().setRtiAmbassador(ComponentFactory.getRtiAmbassadorInstance(this.federationId,federateHandle.getId()));

		// Registration comes last, so if deploy, start or ambassador setup throws, the federate is
		// not recorded as joined.
		this.federateHandles.put(federateHandle.getId(), federateHandle);
		this.federateAmbassadors.put(federateHandle.getId(), federateHandle.getAmbassador());
	}

	public boolean isJoinedFederate(String federateId) {
		return this.federateHandles.containsKey(federateId);
	}

	public FederateAmbassador getAmbassador(String federateId) {
		return this.federateAmbassadors.get(federateId);
	}

	public Collection<FederateAmbassador> getAmbassadors() {
		return this.federateAmbassadors.values();
	}

	/**
	 * The federate is dropped from both maps before it is stopped and undeployed, so it no longer
	 * counts as joined even if those steps throw.
	 */
	public void resignFederate(String federateId) throws InternalFederateException, Exception {
		this.federateAmbassadors.remove(federateId);
		FederateHandle federateHandle = this.federateHandles.remove(federateId);

		// stop federate
		if (federateHandle.isToStartAndStop()) {
			stopFederate(federateHandle);
		}

		// remove run directory
		if (federateHandle.isToDeployAndUndeploy()) {
			if (federateHandle.getHost() != null) {
				undeployFederate(federateHandle);
			}
		}
	}

	public void stopFederation() throws Exception {

		// Each federate is stopped before its run directory is deleted. The maps are cleared only
		// after the loop, so an exception part way through leaves every federate registered.
		for (FederateHandle federateHandle : this.federateHandles.values()) {

			// stop federate
			if (federateHandle.isToStartAndStop()) {
				stopFederate(federateHandle);
			}

			// remove run directory
			if (federateHandle.isToDeployAndUndeploy()) {
				if (federateHandle.getHost() != null) {
					undeployFederate(federateHandle);
				}
			}
		}

		this.federateHandles.clear();
		this.federateAmbassadors.clear();
	}

	protected void deployFederate(FederateHandle federateHandle) throws Exception {
		
		
		// The working directory must already exist. The run directory is created as its child, one
		// level deep.
		File dstDir = new File(federateHandle.getHost().getWorkingDirectory());
		// check working dir
		if (!dstDir.isDirectory()) {
			throw new InvalidValueException(dstDir + " (working directory) is not a directory.");
		}

		// copy all files from federateSrcDir to run directory
		copyDirectory(federateHandle.getFedSrcDir(), new File(dstDir, federateHandle.getRunDirName()));
	}

	protected void startFederate(FederateHandle federateHandle) throws InternalFederateException, Exception {

		// determine working directory
		String workingDirectory = federateHandle.getHost().getWorkingDirectory();
		File dir = new File(workingDirectory, federateHandle.getRunDirName());
		
		// create the local process and hand its input stream to the ambassador
		// this is necessary to create a communication channel between the rti and the federate
		log.info("Start Federate local");
		log.info("Directory: " + dir);
		log.info("Command: " + federateHandle.getStartCommand());

		// start the federate
		Process p = Runtime.getRuntime().exec(federateHandle.getStartCommand(), null, dir  );
		
		// connect to the federate after start
		federateHandle.getAmbassador().connectToFederate(LOCAL, p.getInputStream());
		
		// close streams
		p.getInputStream().close();
		p.getOutputStream().close();
		p.getErrorStream().close();

		// save resulting process
		this.idLocalProcessMapping.put(federateHandle.getId(), p);

	}

	protected void stopFederate(FederateHandle federateHandle) throws Exception {

		// Only federates that have a host and a recorded process are destroyed; a federate that
		// was never started here is ignored.
		if (federateHandle.getHost() != null) {
			if (this.idLocalProcessMapping.containsKey(federateHandle.getId())) {
				this.idLocalProcessMapping.get(federateHandle.getId()).destroy();
			}
		}	
	}

	protected void undeployFederate(FederateHandle federateHandle) throws Exception, InternalFederateException {

		log.info("Remove run directory " + federateHandle.getRunDirName());

		File dir = new File(federateHandle.getHost().getWorkingDirectory(), federateHandle.getRunDirName());
		removeDirectory(dir);

	}

	/**
	 * Mirrors srcDir into dstDir recursively: directories are created with mkdir and their entries
	 * copied by name, and files are streamed in 1024-byte chunks. For example, src/a/b.txt is
	 * copied to dst/a/b.txt.
	 */
	private void copyDirectory(File srcDir, File dstDir) throws IOException {
		if (srcDir.isDirectory()) {
			if (!dstDir.exists()) {
				dstDir.mkdir();
			}

			String[] files = srcDir.list();
			for (int i = 0; i < files.length; i++) {
				copyDirectory(new File(srcDir, files[i]), new File(dstDir, files[i]));
			}
		} else {
			InputStream in = new FileInputStream(srcDir);
			OutputStream out = null;

			try {
				out = new FileOutputStream(dstDir);
				byte[] buf = new byte[1024];
				int len;
				// read returns -1 at end of stream, which ends the loop.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				// Both streams are closed even when the copy fails; out is still null if opening
				// the destination threw.
				in.close();
				if (out != null) {
					out.close();
				}
			}
		}
	}

	/**
	 * Deletes depth-first because File.delete removes only empty directories. Returns whether dir
	 * itself was deleted, which is false when it did not exist.
	 */
	private boolean removeDirectory(File dir) {
		if (dir.exists()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					removeDirectory(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		return dir.delete();
	}

	

	
}
