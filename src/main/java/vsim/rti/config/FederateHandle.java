package vsim.rti.config;

import java.io.File;
import java.util.Collection;
import java.util.Map;

import vsim.rti.interactions.conditions.Condition;
import vsim.rti.interfaces.FederateAmbassador;

/**
 * Class to hold information about federates. Contains
 * <ul>
 * <li>the federates ID (must be unique within a federate configuration)</li>
 * <li>the source directory of the federate (absolute local path)<li>
 * <li>the working-directory on the host (can be the same as the source directory)</li>
 * <li>the host on which the federate runs as instance of HostParameter</li>
 * <li>a flag if the federate should be deployed and undeployed at begin and end of the simulation
 * <li>a flag if the federate should be started and stoped at begin and end of the simulation
 * <li>the command to start the federate</li>
 * </ul>
 * An instance without an working directory can only be used when the federate is started and stopped
 * externaly.
 */
public class FederateHandle {

  /**
   * Only id and ambassador are fixed at construction; every other field keeps its default (false
   * or null) until its setter is called.
   */
  private final String id;
  private final FederateAmbassador ambassador;
  private boolean deployAndUndeploy = false;
  private boolean startAndStop = false;
  private HostParameters host = null;
  private String startCommand = null;
  private File fedSrcDir = null;
  private String runDirName = null;
  /**
   * Both collections are stored and returned as given, not copied, so changes made by the caller
   * through either reference are seen by the other.
   */
  private Collection<String> interactions;
  private Map<String, Condition> conditionalInteractions;

  public FederateHandle(String id, FederateAmbassador ambassador) {
    this.id = id;
    this.ambassador = ambassador;
  }

  public String getId() {
    return id;
  }

  public FederateAmbassador getAmbassador() {
    return ambassador;
  }

  public File getFedSrcDir() {
    return fedSrcDir;
  }

  public void setFedSrcDir(File fedSrcDir) {
    this.fedSrcDir = fedSrcDir;
  }

  public HostParameters getHost() {
    return host;
  }

  public void setHost(HostParameters host) {
    this.host = host;
  }

  public String getRunDirName() {
    return runDirName;
  }

  public void setRunDirName(String runDirName) {
    this.runDirName = runDirName;
  }

  public String getStartCommand() {
    return startCommand;
  }

  public void setStartCommand(String startCommand) {
    this.startCommand = startCommand;
  }

  public void setDeployAndUndeploy(boolean deployAndUndeploy) {
    this.deployAndUndeploy = deployAndUndeploy;
  }

  /**
   * Separate from isToStartAndStop, so a federate can be deployed by the RTI but started
   * externally, or the other way round.
   */
  public boolean isToDeployAndUndeploy() {
    return deployAndUndeploy;
  }

  public boolean isToStartAndStop() {
    return startAndStop;
  }

  public void setStartAndStop(boolean startAndStop) {
    this.startAndStop = startAndStop;
  }

  public Collection<String> getInteractions() {
    return interactions;
  }

  public void setInteractions(Collection<String> interactions) {
    this.interactions = interactions;
  }

  public Map<String, Condition> getConditionalInteractions() {
    return conditionalInteractions;
  }

  /**
   * Keys are interaction type ids, each with the condition that a message of that type must match
   * to reach this federate; null until set.
   */
  public void setConditionalInteractions(Map<String, Condition> conditionalInteractions) {
    this.conditionalInteractions = conditionalInteractions;
  }
}
