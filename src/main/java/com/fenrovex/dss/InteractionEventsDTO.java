/*
 * Carries one interaction event as nine string fields behind getters and setters, and can be
 * written with java.io serialization. Setters keep values unchanged, nulls included.
 * interactionCustomerID links to other records only by matching strings, because nothing here
 * checks it.
 */
package com.fenrovex.dss;

import com.fenrovex.profile.BeanFunctions;

import java.io.Serializable;

public class InteractionEventsDTO implements Serializable {

	/**
	 * Keep this value fixed while the field layout stays compatible. A different value makes
	 * previously serialized streams be rejected.
	 */
	private static final long serialVersionUID = 8453954076300857814L;
	private String oid;
	private String interactionCustomerID;
	private String create_Date;
	private String type;
	private String servicing_Endpoint;
	private String details;
	private String system_Of_Record;
	private String primary_Identifier;
	private String secondary_Identifier;
	
	
	/**
	 * The display string is built by BeanFunctions.serializeBeanForDisplay from this instance.
	 * There is no equals or hashCode, so equality stays identity-based.
	 */
	@Override
	public String toString()
    {
    	return BeanFunctions.serializeBeanForDisplay(this);
    }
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
	/**
	 * Introspection names this property create_Date after the accessor, so renaming the accessor
	 * changes what bean tools see.
	 */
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
	public String getSystem_Of_Record() {
		return system_Of_Record;
	}
	public void setSystem_Of_Record(String system_Of_Record) {
		this.system_Of_Record = system_Of_Record;
	}
	public String getPrimary_Identifier() {
		return primary_Identifier;
	}
	public void setPrimary_Identifier(String primary_Identifier) {
		this.primary_Identifier = primary_Identifier;
	}
	public String getSecondary_Identifier() {
		return secondary_Identifier;
	}
	public void setSecondary_Identifier(String secondary_Identifier) {
		this.secondary_Identifier = secondary_Identifier;
	}
	
	
	
}
