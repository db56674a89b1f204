/*
 * Two extend modes; copyValues gives callers an array they may change freely.
 */
package esign;

// 枚举：扩展模式-简单|可编辑的
public enum ExtendMode {

    EXTEND_SIMPLE,   //简单扩展
    EXTEND_EDITABLE;  //可编辑扩展

    // 复制枚举值
    public static ExtendMode[] copyValues() {
        return (ExtendMode[]) values().clone();
    }

}
