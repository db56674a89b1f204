/*
 * Region info that carries only a key, set when it is constructed.
 */
package esign;

// 命名键
public final class NamedKey extends RegionInfo {

	public NamedKey(String key){
		setKey(key);
	}

}
