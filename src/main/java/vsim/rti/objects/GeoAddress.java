/*
 * Holds a circular area, a Position plus a radius, together with a four-byte address. Every
 * constructor except the full one sets that address to all-255 bytes.
 */
package vsim.rti.objects;

public class GeoAddress {

	private Position position;
	private float radius;
	public byte[] ip;

	/**
	 * Leaves position null and radius 0, so only the address is usable.
	 */
	public GeoAddress() {
		this.ip = new byte[] { (byte) 255, (byte) 255, (byte) 255, (byte) 255 };
	}

	public GeoAddress(Position position, float radius, byte[] ip) {
		this.position = position;
		this.radius = radius;
		this.ip = ip;
	}

	public GeoAddress(Position position, float radius) {
		this(position, radius, new byte[] { (byte) 255, (byte) 255, (byte) 255,
				(byte) 255 });
	}

	public GeoAddress(float x, float y, float radius) {
		this(new Position(x, y), radius, new byte[] { (byte) 255, (byte) 255,
				(byte) 255, (byte) 255 });
	}

	public byte[] getIp() {
		return ip;
	}

	public float getRadius() {
		return radius;
	}

	public Position getPosition() {
		return position;
	}

}
