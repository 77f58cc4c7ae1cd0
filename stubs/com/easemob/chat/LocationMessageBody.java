// Stand-in for the Easemob IM SDK's LocationMessageBody: an address and its coordinates.
package com.easemob.chat;

public class LocationMessageBody extends MessageBody {
	private final String address;
	private final double latitude, longitude;

	public LocationMessageBody(String address, double latitude, double longitude) {
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}
}
