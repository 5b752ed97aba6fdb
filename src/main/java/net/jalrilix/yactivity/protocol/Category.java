package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.Message$Datatype;
import com.squareup.wire.Message$Label;
import com.squareup.wire.ProtoField;

/**
 * All four fields are required, so even a root category needs a parentid; an empty string
 * satisfies the check.
 */
public final class Category extends Message {

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_CATEID = "";
  public static final String DEFAULT_NAME = "";
  public static final String DEFAULT_PARENTID = "";
  public static final String DEFAULT_ICON = "";

  @ProtoField(label = Message$Label.REQUIRED, tag = 1, type = Message$Datatype.STRING)
  public final String cateid;

  @ProtoField(label = Message$Label.REQUIRED, tag = 2, type = Message$Datatype.STRING)
  public final String name;

  @ProtoField(label = Message$Label.REQUIRED, tag = 3, type = Message$Datatype.STRING)
  public final String parentid;

  @ProtoField(label = Message$Label.REQUIRED, tag = 4, type = Message$Datatype.STRING)
  public final String icon;

  public Category(String cateid, String name, String parentid, String icon) {
    this.cateid = cateid;
    this.name = name;
    this.parentid = parentid;
    this.icon = icon;
  }

  Category(Category$Builder builder) {
    this(builder.cateid, builder.name, builder.parentid, builder.icon);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof Category)) return false;
    Category o1 = (Category) o;
    return equals(cateid, o1.cateid)
        && equals(name, o1.name)
        && equals(parentid, o1.parentid)
        && equals(icon, o1.icon);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = cateid != null ? cateid.hashCode() : 0;
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (parentid != null ? parentid.hashCode() : 0);
      // For example, field hashes a, b, c and d give ((a*37+b)*37+c)*37+d, wrapping on int
      // overflow.
      result = result * 37 + (icon != null ? icon.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }
}
