/*
 * Holds one mapped column: its name, the reflected entity field and an integer type code from
 * FieldTypeResolver, which toString prints together.
 */
package db.column;

import java.io.Serializable;
import java.lang.reflect.Field;

import resolver.FieldTypeResolver;

/**
 * 字段属性类
 *
 */
public class ColumnProperty implements Serializable {
	
	/**
     * 数据列对应的字段
     */
    public String column;

    /**
     * 数据列对应的数据实体的反射属性字段
     */
    public Field field;
    
    /**
     * 字段值类型，对应于FieldTypeResolver里字段类型的int值
     */
    public int classType = 0;

    /**
     * 字段属性类构造函数
     * 
     * @param column 列名
     * @param field 对应反射属性名
     */
    public ColumnProperty(String column, Field field) {
        this.column = column;
        this.field = field;
        this.classType = FieldTypeResolver.getClassType(field);
    }
    
    @Override
    public String toString() {
    	return "Property{" +
    				"column='" + column + '\'' +
    				", field=" + field +
    				", classType=" + classType +
    			'}';
	}

	public ColumnProperty(String column, Field field, int classType) {
		this.column = column;
		this.field = field;
		// A classType of zero or below counts as unknown, so the type is resolved from the field;
		// a positive value is kept as given.
		if (classType <= 0) this.classType = FieldTypeResolver.getClassType(field);
		else this.classType = classType;
	}
}
