/*
 * Carries the outcome of one successful interaction event, using the same eight string fields as
 * InteractionFailureEventDTO, and can be written with java.io serialization. The two are separate,
 * unrelated types, so neither can be passed where the other is expected. A serialized object keeps
 * its own class.
 */
package com.fenrovex.dss;

import com.fenrovex.profile.BeanFunctions;

import java.io.Serializable;

public class InteractionSuccessEventDTO implements Serializable {
    
	/**
	 * This differs from the failure type's identifier, so each class's stream compatibility is
	 * governed by its own value.
	 */
	private static final long serialVersionUID = 3352095872516788866L;
	private String oid;
	private String interactionCustomerID;
	private String create_Date;
	private String type;
	private String servicing_Endpoint;
	private String details;
	private String export_Date;
	private String eventResult;
	
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public String getInteractionCustomerID() {
		return interactionCustomerID;
	}
	public void setInteractionCustomerID(String interactionCustomerID) {
		this.interactionCustomerID = interactionCustomerID;
	}
	public String getCreate_Date() {
		return create_Date;
	}
	public void setCreate_Date(String create_Date) {
		this.create_Date = create_Date;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getServicing_Endpoint() {
		return servicing_Endpoint;
	}
	public void setServicing_Endpoint(String servicing_Endpoint) {
		this.servicing_Endpoint = servicing_Endpoint;
	}
	public String getDetails() {
		return details;
	}
	public void setDetails(String details) {
		this.details = details;
	}
	public String getExport_Date() {
		return export_Date;
	}
	public void setExport_Date(String export_Date) {
		this.export_Date = export_Date;
	}
	/**
	 * Delegates to BeanFunctions.serializeBeanForDisplay. Without equals or hashCode, two
	 * instances with equal fields still compare unequal.
	 */
	@Override
	public String toString()
    {
    	return BeanFunctions.serializeBeanForDisplay(this);
    }
	public String getEventResult() {
		return eventResult;
	}
	public void setEventResult(String eventResult) {
		this.eventResult = eventResult;
	}
	
	
}
