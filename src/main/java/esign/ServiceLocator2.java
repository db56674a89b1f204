package esign;

// 服务定位器
public interface  ServiceLocator2 {

    /**
     * Finds an object by its type. The result is untyped and must be cast.
     */
    Object lookup(Class type);

}
