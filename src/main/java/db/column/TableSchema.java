/*
 * Collects a table's indexes, its existing columns and the columns still to be created. Each list
 * stays null until its first add. The add methods create the list on demand and return ArrayList's
 * result, which is true once the element is added. addIndex instead refuses entries without a
 * name, and isComplete reads the three lists together.
 */
package db.column;

import com.ju.lib.datalayer.database.asist.CollectionChecker;

import java.util.ArrayList;

/**
 * 表Schema定义类
 *
 */
public class TableSchema {

    /**
     * 索引列表
     */
    public ArrayList<IndexInfo> indexes;

    /**
     * 表字段列表
     */
    public ArrayList<TableColumnInfo> columns;
    
    /**
     * 表待创建字段列表
     */
    public ArrayList<TableColumnInfo> pendingColumns;

    /**
     * 添加待创建的列
     * 
     * @param column 待创建的列
     * @return 添加是否成功
     */
    public boolean addPendingColumn(TableColumnInfo column) {
        if (pendingColumns == null) {
            pendingColumns = new ArrayList<TableColumnInfo>();
        }
        return pendingColumns.add(column);
    }

    /**
     * 添加列
     * 
     * @param column 待添加的列
     * @return 添加是否成功
     */
    public boolean addColumn(TableColumnInfo column) {
        if (columns == null) {
            columns = new ArrayList<TableColumnInfo>();
        }
        return columns.add(column);
    }
    
    /**
     * 添加一组列
     * 
     * @param columns 表字段列表
     * @return 字段是否添加成功
     */
    public boolean addAllColumns(ArrayList<TableColumnInfo> columns) {
		if (this.columns == null) {
			this.columns = new ArrayList<TableColumnInfo>();
		}
		return this.columns.addAll(columns);
	}

    /**
     * 添加索引，索引名为空时不添加
     * 
     * @param index 索引实体
     * @return 索引是否添加成功
     */
    public boolean addIndex(IndexInfo index) {
        // A nameless index returns false without creating the list, so indexes may stay null.
        if (index.name == null) {
            return false;
        }
        if (indexes == null) {
            indexes = new ArrayList<IndexInfo>();
        }
        return indexes.add(index);
    }
    
    /**
     * 索引列表为空，或字段列表与待创建字段列表均为空时返回true
     * 
     * @return 检查结果
     */
    public boolean isComplete() {
    	// && binds tighter than ||, so this is true when indexes is empty, or when both column
    	// lists are empty. For example, one index, null columns and one pending column give false.
    	return CollectionChecker.isEmpty(indexes)
                || CollectionChecker.isEmpty(columns) && CollectionChecker.isEmpty(pendingColumns);
	}

    /**
     * 表索引信息实体
     */
    public static class IndexInfo {
    	/**
    	 * 索引名称
    	 */
        public String name;
        
        /**
         * 表名称
         */
        public String table;
        
        /**
         * 列名称
         */
        public String column;

        /**
         * 表索引信息构造函数
         * 
         * @param name 索引名
         * @param table 表名
         * @param column 列名
         */
        public IndexInfo(String name, String table, String column) {
            this.name = name;
            this.table = table;
            this.column = column;
        }
    }

}
