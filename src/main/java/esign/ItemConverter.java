/*
 * Converts ValueItem objects to and from XStream XML. marshal writes the superclass's elements
 * first, then one element for each ValueItem field, leaving out the visibility element when the
 * symbol is '1'. unmarshal walks the child elements, maps each known name back to its setter after
 * canonicalize, and passes every other name to the superclass's readField. Because of this,
 * inherited elements may appear in any order among these.
 */
package esign;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.math.BigDecimal;

// XML自定义编组器：标准项值的转换
public final class  ItemConverter extends CatalogItemConverter {

    // XStream自定义编组器：标准项值的转换
    public ItemConverter(Mapper topMapper) {
        super(topMapper);
    }

    @Override
    public final boolean canConvert(Class type) {
        // Uses equals, so only ValueItem itself matches; its subclasses are not handled by this
        // converter.
        return type.equals(ValueItem.class);
    }

    // 自定义编组
    @Override
    public final void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context)
    {
    	ValueItem item = (ValueItem)value;
        super.marshal(value, writer, context);
        // The element names differ from the field names: text is stored as format, unit as
        // taxCode, value as currentPrice and hint as availability. unmarshal must use the same
        // names.
        writeField(item, writer, "format", item.text);  //写入格式
        writeField(item, writer, "type", item.type);  //写入类型
        writeField(item, writer, "taxCode", item.unit);  //写入单位
        writeField(item, writer, "currentPrice", item.value); //写入当前价格
        writeField(item, writer, "availability", item.hint); //写入可用性
        // When this element is left out, unmarshal never calls setSymbol, so the item keeps the
        // symbol a new ValueItem starts with.
        if(item.symbol != 0x31) //symbol不为'1'时写入可见性
            writeField(item, writer, "visible", Character.toString(item.symbol));  
    }

    // 自定义解码
    public final Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
    	// Starts from a fresh item; inherited fields are filled through readField in the final
    	// branch.
    	ValueItem item = new ValueItem();
        //读取每个节点
        while(reader.hasMoreChildren())
        {
        	//移动到下一层次
        	reader.moveDown();  
        	//节点名称
            String nodeName = reader.getNodeName();
            boolean flag;
            // Each moveDown is paired with the moveUp after this chain, which brings the reader
            // back to the item level before the next hasMoreChildren.
            if (nodeName.equals("format")) {
                String text = reader.getValue();  //读取文本
                if (text != null) {
                    item.setText(canonicalize(text));  //重新格式化文本
                }
            }
            else if (nodeName.equals("type")) {
                String type = reader.getValue();  //读取类型
                if (type != null) {
                    item.setType(canonicalize(type));  //重新格式化类型
                }
            }
            else if (nodeName.equals("taxCode")) {
                String unit = reader.getValue();  //读取单位
                if (unit != null) {
                    item.setUnit(canonicalize(unit));  //重新格式化单位
                }
            }
            else if (nodeName.equals("currentPrice")) {
                String price = reader.getValue();  //读取价格
                if (price != null) {
                    // A value that is not a decimal number makes the BigDecimal constructor throw
                    // NumberFormatException.
                    item.setValue(new BigDecimal(price));  //设置大数值
                }
            }
            else if (nodeName.equals("availability")) {
                String hint = reader.getValue();  //读取可用性
                if (hint != null) {
                    item.setHint(canonicalize(hint));  //重新格式化可用性
                }
            }
            else if (nodeName.equals("visible")) {
                String symbol = reader.getValue();  //读取可见性符号
                if (symbol != null) {
                    // Only the first character is kept: a canonicalized "10" is stored as '1'.
                    item.setSymbol(canonicalize(symbol).charAt(0));  //设置可见性符号
                }
            } else {
                flag = super.readField(item, nodeName, reader, context);
            }

            //移动到上一层次
            reader.moveUp();
        }
        
        return item;
    }

}
