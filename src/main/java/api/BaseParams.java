package api;

/**
 * Base of the request parameter-name holders (RequestParams). It declares no names of its own.
 */
public class BaseParams {
}
