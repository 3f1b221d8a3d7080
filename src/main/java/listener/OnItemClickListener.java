package listener;

/**
 * Only used as a field type (ActivityCustomer.itemClickListener); nothing calls a method on it.
 */
public interface OnItemClickListener {
}
