/*
 * Receives one LocalDataStore query result, often on a pool thread.
 */
package app.repository;

public interface ResultCallback<T>{
    void onResult(T t);
}
