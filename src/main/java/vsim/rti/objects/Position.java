/*
 * Keeps a point in both projected x/y and longitude/latitude. Setting either pair converts it
 * through the shared static projection, so the two pairs stay consistent. Equality compares only
 * the projected pair, with a tolerance.
 */
package vsim.rti.objects;

import vsim.rti.interfaces.Projection;

public class Position {

	/**
	 * Must be assigned before any coordinate-taking constructor or setter runs, since each of them
	 * calls it.
	 */
	public static Projection projection;

	private float x, y;
	private double longitude, latitude;

	/**
	 * Leaves all four coordinates at zero without touching the projection.
	 */
	public Position() {

	}

	public Position(float posX, float posY) {
		setProjectedPosition(posX, posY);
	}

	public Position(double longitude, double latitude) {
		setGlobalPosition(longitude, latitude);
	}

	public void setProjectedPosition(float x, float y) {
		this.x = x;
		this.y = y;
		// The result is read as longitude at index 0 and latitude at index 1.
		double[] global = projection.reproject(x, y);
		this.longitude = global[0];
		this.latitude = global[1];

	}

	public void setGlobalPosition(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
		float[] xy = projection.project(longitude, latitude);
		this.x = xy[0];
		this.y = xy[1];
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double[] getGlobalPosition() {
		return new double[] { this.longitude, this.latitude };
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float[] getProjectedPosition() {
		return new float[] { this.x, this.y };
	}

	@Override
	public String toString() {
		return x + " / " + y;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Position))
			return false;
		// Each axis may differ by up to 0.1. For example, 10.0/5.0 equals 10.08/4.95, but 10.0 and
		// 10.2 differ.
		float diff = 0.1f;
		if (Math.abs(x - ((Position) obj).x) > diff)
			return false;
		if (Math.abs(y - ((Position) obj).y) > diff)
			return false;

		return true;
	}

}
