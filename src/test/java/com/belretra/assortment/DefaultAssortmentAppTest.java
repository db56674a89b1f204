package com.belretra.assortment;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.util.ChildJvm;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * DefaultAssortmentApp started from its main with the arguments the working constructor takes, in
 * a JVM of its own, with the assortment manager's settings.
 */
class DefaultAssortmentAppTest {

    @Test
    void mainTakesTheDefaultLocaleAndRunsWithoutWindow() throws Exception {
        AssortmentFixture.makeXdat("AssortmentManager");
        String printed = ChildJvm.run(new File("."), "-DApplicationConfigBuilder.baseName=AssortmentManager",
                DefaultAssortmentApp.class.getName(), "-defaultlocale", "en_GB", "-nogui");
        assertTrue(printed.contains("Setting default locale to en_GB"), printed);
    }
}
