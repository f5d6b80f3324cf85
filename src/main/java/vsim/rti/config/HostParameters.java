/*
 * Holds the connection and directory settings for one host, built by one of two constructors. The
 * one-argument constructor marks the host local with address "localhost", SSH port -1 and no user
 * or password. The five-argument constructor marks it remote and keeps the given SSH details.
 * Every field except os is fixed at construction; os starts empty and can be set later. toString
 * gives "local:<dir>" for local hosts and "user@address:dir" for remote ones.
 */
package vsim.rti.config;

/**
 * Parameters for a local or remote installation.
 */
public class HostParameters {

  private static final String LOCAL = "localhost";
  private final boolean local;
  private final String address;
  private final int sshPort;
  private final String user;
  private final String password;
  private final String workingDirectory;
  private String os = "";

  /**
   * Init for local hosts.
   * 
   * @param workingDirectory
   */
  public HostParameters(String workingDirectory) {
    this.address = LOCAL;
    this.sshPort = -1;
    this.user = null;
    this.password = null;
    this.workingDirectory = workingDirectory;
    this.local = true;
  }

  /**
   * Init for remote hosts.
   * @param address IP-address or name of the remote installation.
   */
  public HostParameters(String address, int sshPort, String user, String password, String workingDir) {
    this.address = address;
    this.sshPort = sshPort;
    this.user = user;
    this.password = password;
    this.workingDirectory = workingDir;
    // local comes only from the constructor used, so a remote host given address "localhost" still
    // reports isLocal false.
    this.local = false;
  }

  public boolean isLocal() {
    return local;
  }

  public String getAddress() {
    return address;
  }

  public String getPassword() {
    return password;
  }

  public int getSshPort() {
    return sshPort;
  }

  public String getUser() {
    return user;
  }

  public String getWorkingDirectory() {
    return workingDirectory;
  }

  public String getOs() {
    return os;
  }

  public void setOs(String os) {
    this.os = os;
  }

  @Override
  public String toString() {
    if (local) {
      return "local:" + workingDirectory;
    } else {
      return user + "@" + address + ":" + workingDirectory;
    }
  }
}
