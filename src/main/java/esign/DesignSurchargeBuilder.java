/*
 * Registers one element group with the price module manager and fills it, in a fixed order, with
 * total rules. Each rule gets one pattern matcher, whose pattern is set after it is attached. The
 * rules cover the "a_" and "b_" prefixes, the numbered "c_" patterns 38 to 58 in three bands, and
 * two "c_" rules that also match a designID property.
 */
package esign;

import com.belretra.util.MessageResources;

import java.util.Locale;

/**
 * Constructs design charge calculation rules.
 */
public final class DesignSurchargeBuilder
{
	/**
	 * Registers the design surcharge rules with the given manager.
	 */
	public final void populate(PriceModuleManager group, MessageResources provider)
	{
		ElementGroup styleGroup = new ElementGroup("examplevendor");
		group.register(styleGroup);

		// The first two rules pass zeros to the constructor and set no title, unlike the numbered
		// rules below.
		TotalRule surcharge = new TotalRule(0, 0d);
		styleGroup.addSegment(surcharge);
		surcharge.setResult(2, false);
		
		PatternMatcher ps = new PatternMatcher();
		surcharge.addCondition(ps);
		ps.setPattern("a_", 1);

		surcharge = new TotalRule(0, 0d);
		styleGroup.addSegment(surcharge);
		surcharge.setResult(2, false);
		
		ps = new PatternMatcher();
		surcharge.addCondition(ps);
		ps.setPattern("b_", 1);

		// Loop bounds are inclusive, giving 3 + 8 + 10 = 21 rules: c_38 to c_40 with 4.31, c_41 to
		// c_48 with 6.47, and c_49 to c_58 with 16.81. Each of these rules looks up its title with
		// a null locale.
		for(int i = 38; i <= 40; i++)
		{
			surcharge = new TotalRule(4, 4.31d);
			styleGroup.addSegment(surcharge);
			surcharge.setResult(1, false);
			surcharge.setTitle(provider.lookupMessage((Locale) null, "Calculation.title.designsurcharge"));
			ps = new PatternMatcher();
			surcharge.addCondition(ps);
			ps.setPattern("c_" + i, 1);
		}	
		
		for(int i = 41; i <= 48; i++)
		{
			surcharge = new TotalRule(4, 6.47d);
			styleGroup.addSegment(surcharge);
			surcharge.setResult(1, false);
			surcharge.setTitle(provider.lookupMessage((Locale) null, "Calculation.title.designsurcharge"));
			ps = new PatternMatcher();
			surcharge.addCondition(ps);
			ps.setPattern("c_" + i, 1);
		}	
			
		for(int i = 49; i <= 58; i++)
		{
			surcharge = new TotalRule(4, 16.81d);
			styleGroup.addSegment(surcharge);
			surcharge.setResult(1, false);
			surcharge.setTitle(provider.lookupMessage((Locale) null, "Calculation.title.designsurcharge"));
			ps = new PatternMatcher();
			surcharge.addCondition(ps);
			ps.setPattern("c_" + i, 1);
		}	
		
		// These two rules add a designID property on top of the bare c_ pattern; Tozzetto gets
		// 0.78 and Schluesselstein 0.
		surcharge = new TotalRule(1, 0.78d);
		styleGroup.addSegment(surcharge);
	
		ps = new PatternMatcher();
		surcharge.addCondition(ps);
		ps.setPattern("c_", 1);
		ps.setProperty("designID", "Tozzetto");
		
		surcharge = new TotalRule(1, 0d);
		styleGroup.addSegment(surcharge);
	
		ps = new PatternMatcher();
		surcharge.addCondition(ps);
		ps.setPattern("c_", 1);
		ps.setProperty("designID", "Schluesselstein");
	}
}
