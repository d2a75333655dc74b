package altera.ipbu.flowbase.flowmanager;

/**
 * The user's saved data of a variation, read and written by serialize.
 */
public interface UserDataInterface {
}
