/*
 * Holds one log event's name, login type, exit time and id, all as strings, through plain getters
 * and setters.
 */
package com.vellavik.kzmobgamesdk.data;

public class WriteLogModel {

	private String eventName;
	private String eventLogonType;
	private String eventExitTime;
	private String eventGuid;
	
	public String getEventName() {
		return eventName;
	}
	
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}
	
	/**
	 * getLogonType and setLogonType read and write the eventLogonType field.
	 */
	public String getLogonType() {
		return eventLogonType;
	}
	
	public void setLogonType(String logonType) {
		this.eventLogonType = logonType;
	}
	
	public String getEventExitTime() {
		return eventExitTime;
	}
	
	public void setEventExitTime(String eventExitTime) {
		this.eventExitTime = eventExitTime;
	}
	
	public String getEventGuid() {
		return eventGuid;
	}
	
	public void setEventGuid(String eventGuid) {
		this.eventGuid = eventGuid;
	}
	
	
	
}
