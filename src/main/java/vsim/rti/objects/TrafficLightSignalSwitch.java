/*
 * Records one scheduled signal change: at switchTime, the light for an incoming and outgoing road
 * pair takes newColor, and a yellowTime value is carried along. Instances are immutable and sort
 * by switchTime alone.
 */
package vsim.rti.objects;

import vsim.rti.enums.TrafficLightColor;

public class TrafficLightSignalSwitch implements Comparable<TrafficLightSignalSwitch> {
	
	private final long switchTime;
	private final long yellowTime;
	private final String incoming; 
	private final String outgoing; 
	private final TrafficLightColor newColor;
	
	/**
	 * The first two arguments are both longs, so swapping switchTime and yellowTime still
	 * compiles. Note that roads are passed before the color.
	 */
	public TrafficLightSignalSwitch(long switchTime, long yellowTime, String incomingRoad, String outgoingRoad, TrafficLightColor newColor) {
		this.switchTime = switchTime;
		this.incoming = incomingRoad;
		this.outgoing = outgoingRoad;
		this.newColor = newColor;
		this.yellowTime = yellowTime;
	}
	
	public long getSwitchTime() {
		return switchTime;
	}

	public String getIncomingRoad() {
		return incoming;
	}

	public String getOutgoingRoad() {
		return outgoing;
	}

	public TrafficLightColor getNewColor() {
		return newColor;
	}

	public long getYellowTime() {
		return this.yellowTime;
	}
	
	/**
	 * Orders by switchTime, earliest first. Equal times give 0.
	 */
	public int compareTo(TrafficLightSignalSwitch o) {
		return Long.compare(this.switchTime, o.switchTime);
	}

}
