/*
 * Stores ElementGroup modules in a map keyed by id. A lookup with any unknown id returns the
 * "default" module instead. A placeholder "default" group is put in the map at construction, so
 * the fallback exists from the start. Registering a module whose id is "default" replaces that
 * fallback and logs the change at INFO level.
 */
package esign;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class PriceModuleManager {
	private static Logger log = Logger.getLogger("com.belretra.parkettstudio.quote.PriceModuleManager");
	
	private Map priceModules;
	
	public PriceModuleManager() {
		priceModules = new HashMap();
		
		// put a default entry
		ElementGroup defaultModule = new ElementGroup("default");
		priceModules.put("default", defaultModule);
	}
	
	public final void register(ElementGroup module) {
		// A module registered under an existing id replaces the earlier one.
		priceModules.put(module.getId(), module);
		
		if("default".equals(module.getId())) {
			if(log.isLoggable(Level.INFO)) {
				log.info("NOTE: Default price module changed to: " + module.toString());
			}
		}
	}
	
	public final ElementGroup find(String id) {
		// For example, find("oak") with no "oak" module registered returns the current default
		// module.
		if(priceModules.containsKey(id)) {
			// found specific module
			return (ElementGroup)priceModules.get(id);
		} else {
			// nope
			return (ElementGroup)priceModules.get("default");
		}
	}
}
