/*
 * A checkable label/value pair; checked starts false, and the no-argument constructor leaves label
 * and value null.
 */
package net.jalrilix.phone.model;

public class OptionItem {
	public boolean checked = false;			// 选中状态
	public String label;						//标签	
	public String value;						//值
	public OptionItem(){
		
	}
	public OptionItem(String label, String value){
		this.label = label;
		this.value = value;
	}
}
