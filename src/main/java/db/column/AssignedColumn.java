/*
 * Pairs a column's property data with how its value is assigned, either by the caller or by
 * auto-increment. Each check compares assign against one enum constant, so a null assign makes
 * both false.
 */
package db.column;

import java.lang.reflect.Field;

/**
 * 数据字段自动分配类
 *
 */
public class AssignedColumn extends ColumnProperty {

    /**
     * 字段分配方式，手动或系统自动增长
     */
    public enums.ColumnAssignType assign;

    /**
     * 字段自动分配类构造器
     * 
     * @param property 字段属性
     * @param assign 字段分配方式
     */
    public AssignedColumn(ColumnProperty property, enums.ColumnAssignType assign) {
        // Passing classType on means a positive value is kept, while zero or less makes the
        // superclass resolve it from the field again.
        this(property.column, property.field, property.classType, assign);
    }
    
    public AssignedColumn(String column, Field field, int type, enums.ColumnAssignType assign) {
        super(column, field, type);
        this.assign = assign;
    }

    /**
     * 字段是否手动分配
     * 
     * @return 自动分配字段时是否手动分配
     */
    public boolean isAssignedByMyself() {
        return assign == enums.ColumnAssignType.BY_MYSELF;
    }

    /**
     * 是否系统自动增长
     * 
     * @return 字段是否系统自动增长
     */
    public boolean isAssignedBySystem() {
        return assign == enums.ColumnAssignType.AUTO_INCREMENT;
    }

}
