package esign;

import com.belretra.util.MessageResources;

import java.util.Locale;

public final class PatternCatalogLoader {

    public PatternCatalogLoader() {
    }

       
    /**
     * Builds one element group, registers it with the price module manager before adding any
     * segments, and then fills it with pricing rules in a fixed order. Each fixed rule has the
     * same form: a TotalRule made with the integer 2 and a decimal constant, its result set with
     * (0, false), and one PatternMatcher condition naming one pattern, with 1 as the second
     * argument. There are 32 of these, rule5 through rule36. After them, a loop adds one more rule
     * for each of nine pattern names, using different integer arguments and a localized title. No
     * value is read from input except that title text.
     */
    public final void populateDesigns(final PriceModuleManager document, final MessageResources resources) {
        ElementGroup group = new ElementGroup("NaturoKork");
        // Registration happens first and every segment is added later, so the segments belong to
        // the group object that was registered.
        document.register(group);
        // Example: rule5 pairs the constant 6.69 with the pattern "standard_600_150". That
        // constant is used once more, for "fischgrat_naturokork".
        TotalRule rule5 = new TotalRule(2, 6.69);
        group.addSegment(rule5);
        // Every fixed rule gets the same result setting, (0, false); only the loop rules use 1
        // instead.
        rule5.setResult(0, false);
        // A rule gets its condition only after it has been added to the group, and each fixed rule
        // has exactly one condition.
        PatternMatcher condition25 = new PatternMatcher();
        rule5.addCondition(condition25);
        condition25.setPattern("standard_600_150", 1);
        // Five rules share the constant 5.76 ("standard_600_600", "standard_450_450",
        // "standard_300_300", "standard_600_450" and "standard_450_300"). Each pattern still gets
        // its own rule object, so each has its own matcher.
        TotalRule rule6 = new TotalRule(2, 5.76);
        group.addSegment(rule6);
        rule6.setResult(0, false);
        PatternMatcher condition26 = new PatternMatcher();
        rule6.addCondition(condition26);
        condition26.setPattern("standard_600_600", 1);
        TotalRule rule7 = new TotalRule(2, 5.76);
        group.addSegment(rule7);
        rule7.setResult(0, false);
        PatternMatcher condition27 = new PatternMatcher();
        rule7.addCondition(condition27);
        condition27.setPattern("standard_450_450", 1);
        TotalRule rule8 = new TotalRule(2, 5.76);
        group.addSegment(rule8);
        rule8.setResult(0, false);
        PatternMatcher condition28 = new PatternMatcher();
        rule8.addCondition(condition28);
        condition28.setPattern("standard_300_300", 1);
        TotalRule rule9 = new TotalRule(2, 24.63);
        group.addSegment(rule9);
        rule9.setResult(0, false);
        PatternMatcher condition29 = new PatternMatcher();
        rule9.addCondition(condition29);
        condition29.setPattern("salmiak", 1);
        TotalRule rule10 = new TotalRule(2, 5.76);
        group.addSegment(rule10);
        rule10.setResult(0, false);
        PatternMatcher condition30 = new PatternMatcher();
        rule10.addCondition(condition30);
        condition30.setPattern("standard_600_450", 1);
        TotalRule rule11 = new TotalRule(2, 5.76);
        group.addSegment(rule11);
        rule11.setResult(0, false);
        PatternMatcher condition31 = new PatternMatcher();
        rule11.addCondition(condition31);
        condition31.setPattern("standard_450_300", 1);
        TotalRule rule12 = new TotalRule(2, 6.69);
        group.addSegment(rule12);
        rule12.setResult(0, false);
        PatternMatcher condition32 = new PatternMatcher();
        rule12.addCondition(condition32);
        condition32.setPattern("fischgrat_naturokork", 1);
        // The two patterns of rule13 and rule14 both use 8.55, again as two separate rules.
        TotalRule rule13 = new TotalRule(2, 8.55);
        group.addSegment(rule13);
        rule13.setResult(0, false);
        PatternMatcher condition33 = new PatternMatcher();
        rule13.addCondition(condition33);
        condition33.setPattern("renaissance_naturokork", 1);
        TotalRule rule14 = new TotalRule(2, 8.55);
        group.addSegment(rule14);
        rule14.setResult(0, false);
        PatternMatcher condition34 = new PatternMatcher();
        rule14.addCondition(condition34);
        condition34.setPattern("empire_naturokork", 1);
        TotalRule rule15 = new TotalRule(2, 14.22);
        group.addSegment(rule15);
        rule15.setResult(0, false);
        PatternMatcher condition35 = new PatternMatcher();
        rule15.addCondition(condition35);
        condition35.setPattern("mosaik1_600", 1);
        TotalRule rule16 = new TotalRule(2, 17.1);
        group.addSegment(rule16);
        rule16.setResult(0, false);
        PatternMatcher condition36 = new PatternMatcher();
        rule16.addCondition(condition36);
        condition36.setPattern("mosaik1_450", 1);
        // The constant 23.7 appears three times: for "mosaik1_300", "mosaik2_450" and
        // "variance_300".
        TotalRule rule17 = new TotalRule(2, 23.7);
        group.addSegment(rule17);
        rule17.setResult(0, false);
        PatternMatcher condition37 = new PatternMatcher();
        rule17.addCondition(condition37);
        condition37.setPattern("mosaik1_300", 1);
        TotalRule rule18 = new TotalRule(2, 18.03);
        group.addSegment(rule18);
        rule18.setResult(0, false);
        PatternMatcher condition38 = new PatternMatcher();
        rule18.addCondition(condition38);
        condition38.setPattern("mosaik2_600", 1);
        TotalRule rule19 = new TotalRule(2, 23.7);
        group.addSegment(rule19);
        rule19.setResult(0, false);
        PatternMatcher condition39 = new PatternMatcher();
        rule19.addCondition(condition39);
        condition39.setPattern("mosaik2_450", 1);
        TotalRule rule20 = new TotalRule(2, 37.92);
        group.addSegment(rule20);
        rule20.setResult(0, false);
        PatternMatcher condition40 = new PatternMatcher();
        rule20.addCondition(condition40);
        condition40.setPattern("mosaik2_300", 1);
        TotalRule rule21 = new TotalRule(2, 26.58);
        group.addSegment(rule21);
        rule21.setResult(0, false);
        PatternMatcher condition41 = new PatternMatcher();
        rule21.addCondition(condition41);
        condition41.setPattern("mosaik4_600", 1);
        TotalRule rule22 = new TotalRule(2, 36.99);
        group.addSegment(rule22);
        rule22.setResult(0, false);
        PatternMatcher condition42 = new PatternMatcher();
        rule22.addCondition(condition42);
        condition42.setPattern("mosaik4_450", 1);
        // The largest constants in the fixed list are 65.43 for "mosaik4_300" and 71.1 for
        // "vision_300".
        TotalRule rule23 = new TotalRule(2, 65.43);
        group.addSegment(rule23);
        rule23.setResult(0, false);
        PatternMatcher condition43 = new PatternMatcher();
        rule23.addCondition(condition43);
        condition43.setPattern("mosaik4_300", 1);
        TotalRule rule24 = new TotalRule(2, 22.77);
        group.addSegment(rule24);
        rule24.setResult(0, false);
        PatternMatcher condition44 = new PatternMatcher();
        rule24.addCondition(condition44);
        condition44.setPattern("vision_600", 1);
        TotalRule rule25 = new TotalRule(2, 36.06);
        group.addSegment(rule25);
        rule25.setResult(0, false);
        PatternMatcher condition45 = new PatternMatcher();
        rule25.addCondition(condition45);
        condition45.setPattern("vision_450", 1);
        TotalRule rule26 = new TotalRule(2, 71.1);
        group.addSegment(rule26);
        rule26.setResult(0, false);
        PatternMatcher condition46 = new PatternMatcher();
        rule26.addCondition(condition46);
        condition46.setPattern("vision_300", 1);
        TotalRule rule27 = new TotalRule(2, 10.5);
        group.addSegment(rule27);
        rule27.setResult(0, false);
        PatternMatcher condition47 = new PatternMatcher();
        rule27.addCondition(condition47);
        condition47.setPattern("nuance_600", 1);
        TotalRule rule28 = new TotalRule(2, 16.17);
        group.addSegment(rule28);
        rule28.setResult(0, false);
        PatternMatcher condition48 = new PatternMatcher();
        rule28.addCondition(condition48);
        condition48.setPattern("nuance_450", 1);
        TotalRule rule29 = new TotalRule(2, 30.39);
        group.addSegment(rule29);
        rule29.setResult(0, false);
        PatternMatcher condition49 = new PatternMatcher();
        rule29.addCondition(condition49);
        condition49.setPattern("nuance_300", 1);
        TotalRule rule30 = new TotalRule(2, 9.48);
        group.addSegment(rule30);
        rule30.setResult(0, false);
        PatternMatcher condition50 = new PatternMatcher();
        rule30.addCondition(condition50);
        condition50.setPattern("variance_600", 1);
        TotalRule rule31 = new TotalRule(2, 15.24);
        group.addSegment(rule31);
        rule31.setResult(0, false);
        PatternMatcher condition51 = new PatternMatcher();
        rule31.addCondition(condition51);
        condition51.setPattern("variance_450", 1);
        TotalRule rule32 = new TotalRule(2, 23.7);
        group.addSegment(rule32);
        rule32.setResult(0, false);
        PatternMatcher condition52 = new PatternMatcher();
        rule32.addCondition(condition52);
        condition52.setPattern("variance_300", 1);
        // Two rules use 24.72: this one for "wabe_1" and rule36 for "newcastle".
        TotalRule rule33 = new TotalRule(2, 24.72);
        group.addSegment(rule33);
        rule33.setResult(0, false);
        PatternMatcher condition53 = new PatternMatcher();
        rule33.addCondition(condition53);
        condition53.setPattern("wabe_1", 1);
        TotalRule rule34 = new TotalRule(2, 35.13);
        group.addSegment(rule34);
        rule34.setResult(0, false);
        PatternMatcher condition54 = new PatternMatcher();
        rule34.addCondition(condition54);
        condition54.setPattern("wabe_2", 1);
        TotalRule rule35 = new TotalRule(2, 40.8);
        group.addSegment(rule35);
        rule35.setResult(0, false);
        PatternMatcher condition55 = new PatternMatcher();
        rule35.addCondition(condition55);
        condition55.setPattern("wabe_3", 1);
        TotalRule rule36 = new TotalRule(2, 24.72);
        group.addSegment(rule36);
        rule36.setResult(0, false);
        PatternMatcher condition56 = new PatternMatcher();
        rule36.addCondition(condition56);
        condition56.setPattern("newcastle", 1);
        // The array has a single row, and the loop below reads only row 0, which holds nine
        // pattern names.
        String[][] ak = new String[][]{{"akustik_embedded_cork", "akustik_ladder", "akustik_irregular_strip", "akustik_1_2_strip", "akustik_oldGerman", "classic_swiss_1_2_diagonal", "classic_swiss_1_2_eckenschnitt", "classic_swiss_wuerfel_halb", "classic_swiss_wuerfel_diagonal"}};

        // One rule is added per name, so nine rules, after the 32 fixed ones; the order of names
        // is the order of the segments.
        for (int j = 0; j < ak[0].length; ++j) {
            // All nine use the same constant 5.2 and the integer 4, where the fixed rules use 2.
            TotalRule psurcharge = new TotalRule(4, 5.2);
            group.addSegment(psurcharge);
            // The loop rules take 1 as the first result argument, where the fixed rules take 0.
            psurcharge.setResult(1, false);
            final String titleKey = "Calculation.title.designsurcharge";
            // The title is looked up again on each pass with a null Locale; only these loop rules
            // get a title in this method.
            psurcharge.setTitle(resources.lookupMessage((Locale) null, titleKey));
            PatternMatcher pcond = new PatternMatcher();
            psurcharge.addCondition(pcond);
            // These conditions pass 0 as the second argument, where every fixed rule passes 1.
            pcond.setPattern(ak[0][j], 0);
        }
    }
}
