package db.column;

import java.io.Serializable;

import annotation.Column;

/**
 * 表字段数据实体
 *
 */
public class TableColumnInfo implements Serializable{

	/**
	 * Changing this value stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 3822696110072260807L;

    /**
     * 列的索引
     */
    @Column("cid")
    public long cid;

	/**
     * 列名
     */
    @Column("name")
    public String name;

	/**
     * 列值类型
     */
    @Column("type")
    public String type;

	/**
     * 是否允许为空
     */
    @Column("notnull")
    public short notnull;

	/**
     * 数据列的默认值
     */
    @Column("dflt_value")
    public String dflt_value;

	/**
     * 列是否为表主键
     */
    @Column("pk")
    public short pk;
    
    @Override
    public String toString() {
        return "Column [cid=" + cid + ", name=" + name + ", type=" + type
                + ", notnull=" + notnull + ", dflt_value=" + dflt_value
                + ", pk=" + pk + "]";
    }

}
