/*
 * Mutable record of a key, name, description, default flag, country, region and percentage. copyTo
 * and equalsInfo copy and compare all seven fields.
 */
package esign;

import com.belretra.util.Utilities;

import java.math.BigDecimal;

public class RegionInfo {
	private String key;
	private String name;
	private String description;
	private boolean defaultFlag;
	private String country;
	private String region;
	private BigDecimal percent;

	/**
	 * Built from a double; 100.0 is exact in binary, so the value is exactly one hundred.
	 */
	public static final BigDecimal HUNDRED = new BigDecimal(100.0);
	public RegionInfo() {
		// Description, country, region and percent are left at their default null.
		this.key = null;
		this.name = null;
		this.defaultFlag = false;
	}

	public final String getKey() {
		return key;
	}
	public final void setKey(String key) {
		this.key = key;
	}
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String getDescription() {
		return description;
	}
	public final void setDescription(String description) {
		this.description = description;
	}
	public final boolean isDefault() {
		return defaultFlag;
	}
	public final void setDefault(boolean defaultFlag) {
		this.defaultFlag = defaultFlag;
	}
	public final String getCountry() {
		return country;
	}
	public final void setCountry(String country) {
		this.country = country;
	}
	public final String getRegion() {
		return region;
	}
	public final void setRegion(String region) {
		this.region = region;
	}
	public final BigDecimal getPercent() {
		return percent;
	}
	public final void setPercent(BigDecimal percent) {
		this.percent = percent;
	}
	
	public final void copyTo(RegionInfo regionInfo_) {
		// Copies references, not values, and overwrites every field of the target.
		regionInfo_.key=this.key;
		regionInfo_.name=this.name;
		regionInfo_.description=this.description;
		regionInfo_.defaultFlag=this.defaultFlag;
		regionInfo_.country=this.country;
		regionInfo_.region=this.region;
		regionInfo_.percent=percent;
	}
	public final boolean equalsInfo(RegionInfo regionInfo_) {
		// The same instance short-circuits to true; otherwise every field must match, the flag by
		// == and the rest through Utilities.equals.
		if(regionInfo_ == this)return true;
        return Utilities.equals(this.key, regionInfo_.key) 
		 	&&	Utilities.equals(this.name, regionInfo_.name)
		 	&&	Utilities.equals(this.description, regionInfo_.description)
		 	&&	this.defaultFlag == regionInfo_.defaultFlag
		 	&&	Utilities.equals(this.country, regionInfo_.country)
		 	&&	Utilities.equals(this.region, regionInfo_.region)
		 	&&	Utilities.equals(this.percent, regionInfo_.percent);
	}
}
