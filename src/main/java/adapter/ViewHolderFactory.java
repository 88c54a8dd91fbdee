/*
 * Supplies new ItemRenderer instances through createHolder, typed by the VH parameter.
 */
package adapter;

public interface ViewHolderFactory<VH extends ItemRenderer>
{	
	public VH createHolder();
}
