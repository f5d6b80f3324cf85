package vsim.rti.config;

import vsim.rti.interfaces.Projection;

/**
 * Parameters for the simulation like start- and stop-time.
 * 
 */
public class SimulationParameters {
  /**
   * Federation Id of the simulation.
   */
  private String federationId;
  /**
   * Start time of the simulation.
   */
  private long startTime;
  /**
   * End time of the simulation.
   */
  private long endTime;

  /**
   * Class to for projection of simulation logical time to real time.
   */
  private Projection projection;

  /**
   * Number of simulation threads.
   */
  private int nThreads = 1;

  /**
   * Gets the end Time.
   * 
   * @return the endTime
   */
  public long getEndTime() {
    return endTime;
  }

  /**
   * Sets the end time of the simulation.
   * 
   * @param endTime
   *          the time in milliseconds.
   */
  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  /**
   * Gets the simulation federation Id.
   * 
   * @return a simple String (without whitespaces).
   */
  public String getFederationId() {
    return federationId;
  }

  /**
   * Sets the federation id of the simulation.
   * 
   * @param federationId
   *          a simple String (without whitespaces).
   */
  public void setFederationId(String federationId) {
    this.federationId = federationId;
  }

  /**
   * Gets the projection that determines the proportion between time in the
   * simulation and the real time.
   * 
   * @return the instance of the class that contains the information about the
   *         proportion.
   */
  public Projection getProjection() {
    return projection;
  }

  /**
   * Sets the projection that determines the proportion between time in the
   * simulation and the real time.
   * 
   * @param projection
   *          an instance of a class that extends the class Projection.
   */
  public void setProjection(Projection projection) {
    this.projection = projection;
  }

  /**
   * Gets the time of the simulation at which the simulation should start.
   * 
   * @return the time in milliseconds.
   */
  public long getStartTime() {
    return startTime;
  }

  /**
   * Sets the time of the simulation at which the simulation should start.
   * 
   * @param startTime
   *          the time in milliseconds.
   */
  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  /**
   * Gets the number of threads used in the simulation.
   * 
   * @return the number of threads.
   */
  public int getNThreads() {
    return nThreads;
  }

  /**
   * Sets the number of threads used in the simulation.
   * @param threads the number of threads.
   */
  public void setNThreads(int threads) {
    this.nThreads = threads;
  }
}
