package esign;

//模型容器：树节点容器
public interface ModelHolder extends EditPart {

	// 获取项组
	NamedTreeNode getTreeNode();

	// 设置项组
	public void setModel(NamedTreeNode propertySource2);
}
