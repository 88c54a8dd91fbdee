/*
 * Declares a storage contract for plain objects, with updates and queries passed as UpdateBuilder
 * and QueryBuilder descriptions; insertRow returns a long, the others an int or a list.
 */
package database;

import com.ju.lib.datalayer.database.asist.QueryBuilder;
import com.ju.lib.datalayer.database.asist.UpdateBuilder;

import java.util.ArrayList;
import java.util.Collection;

public interface DatabaseAccessor {

	public long insertRow(final Object u);

	public <T> int deleteAll(Collection<T> records);

	public int updateRecord(final UpdateBuilder record);

	public <T> ArrayList<T> queryAll(final QueryBuilder<T> list);

}
