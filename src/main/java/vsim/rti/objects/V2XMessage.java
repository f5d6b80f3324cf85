/*
 * Wraps a raw byte payload, which the no-argument constructor leaves null.
 */
package vsim.rti.objects;

public class V2XMessage {
	
	protected byte[] payload;
	
	public V2XMessage() {
		
	}
	
	public V2XMessage(byte[] payload) {
		this.payload = payload;
	}
	
	public byte[] getPayload() {
		return payload;
	}

}
