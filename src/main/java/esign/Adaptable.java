/*
 * Looks up an object that serves the given class type.
 */
package esign;

// 服务定位器
public interface  Adaptable {

    Object lookup(Class type);

}
