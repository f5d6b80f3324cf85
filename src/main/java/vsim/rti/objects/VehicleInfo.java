/*
 * Tracks a vehicle's two latest timestamped positions, with index 1 current and index 0 previous.
 * It derives speed and heading from the step between them. Each setPosition shifts the pair, so
 * both values stay NaN until two positions exist.
 */
package vsim.rti.objects;

import vsim.rti.enums.VehicleType;
import vsim.rti.services.TimeManagement;

public class VehicleInfo {

	private final int id;
	private VehicleType type;
	private Position[] positions = new Position[2];
	/**
	 * A value of -1 marks an unset slot; the two-argument constructor fills only index 1.
	 */
	private long[] times = { -1, -1 };

	public VehicleInfo(int id) {
		this.id = id;
	}

	public VehicleInfo(int id, long time, Position position) {
		this(id);
		this.times[1] = time;
		this.positions[1] = position;
	}

	public int getId() {
		return id;
	}

	public Position getPosition() {
		return positions[1];
	}

	public VehicleType getType() {
		return type;
	}

	public void setPosition(long time, Position position) {
		times[0] = times[1];
		positions[0] = positions[1];
		times[1] = time;
		positions[1] = position;
	}

	public void setPosition(long time, float x, float y) {
		this.setPosition(time, new Position(x, y));
	}

	public void setType(VehicleType type) {
		this.type = type;
	}

	public float getSpeed() {
		double speed = 0;
		if (positions[0] != null && positions[1] != null) {

			float dx = positions[1].getX() - positions[0].getX();
			float dy = positions[1].getY() - positions[0].getY();
			// Distance over elapsed seconds, then multiplied by 3.6. For example, dx 3 and dy 4
			// over one SECOND gives 5 and then 18. Two updates at the same time give a zero
			// divisor.
			speed = Math.sqrt(dx * dx + dy * dy)
					/ ((times[1] - times[0]) / (double) TimeManagement.TIME.SECOND);
			speed *= 3.6;
			
			return (float) speed;
		} else {
			return Float.NaN;		
		}
	}

	public float getDirection() {
		if (positions[0] != null && positions[1] != null) {
			float dx = positions[1].getX() - positions[0].getX();
			float dy = positions[1].getY() - positions[0].getY();
			// The angle is measured from the +y axis, turning toward +x. Examples: dx 1, dy 0
			// gives 90; dx -1 gives 270; dx 0, dy 1 gives 0. Zero movement yields NaN.
			double angle = Math.acos(dy / Math.sqrt(dx * dx + dy * dy)) * 180
					/ Math.PI;
			if (dx < 0)
				return (float) (360 - angle);
			else
				return (float) angle;
		} else {
			return Float.NaN;
		}
	}

}
