package json.symbols;

import com.fasterxml.jackson.core.JsonFactory;

/**
 * Symbol table for names built from chars. ROOT supplies the starting arrays, and children share
 * those arrays until release() hands them back to a parent.
 */
public final class CharNameTable
{
    /**
     * Whether names are to be canonicalized
     */
    protected boolean canonicalizeNames;

    /**
     * Singleton instance used for creating actual symbol table instances
     */
    static final CharNameTable ROOT = new CharNameTable();

    private final int baseSeed;

    /**
     * Whether {@link #release()} hands the contents back to the parent.
     */
    protected boolean fresh;
    
    /**
     * Feature flags this table was created with.
     */
    protected final int seed;

    /**
     * Number of symbols this table contains.
     */
    protected int size;

    /**
     * Array of {@link String} entries of this hash map.
     */
    protected String[] names;

    /**
     * Collision buckets, half as many as {@link #names}.
     */
    protected CharBucket[] buckets;

    /**
     * Size threshold, three quarters of the table length.
     */
    protected int threshold;

    /**
     * Index mask; one less than the length of {@link #names}.
     */
    protected int mask;

    /**
     * Parent table this table was created from, if any.
     * Non-null only for children.
     */
    protected CharNameTable parent;
    
    protected int collisions;

    /**
     * Constructor used for creating root-level empty table
     */
    private CharNameTable()
    {
        canonicalizeNames = true;
        // -1 sets every feature flag bit.
        seed = -1;
        fresh = true;
        baseSeed = 0;
        int size = 64;
        collisions = 0;
        allocate(size);
    }

    /**
     * @param size Length of the primary hash area
     */
    private static int thresholdFor(int size) {
        // Threshold is three quarters of the size: 64 gives 48, and 256 gives 192.
        return size - (size >> 2);
    }

    /**
     * Factory method used to create the main symbol table for a factory
     *
     * @return Root symbol table to use
     */
    public static CharNameTable createRoot() {
        long now = System.currentTimeMillis();
        // ensure it's not 0; and might as well require to be odd so:
        int seed = (((int) now) + ((int) (now >>> 32))) | 1;
        return createRootWithSeed(seed);
    }

    /**
     * Internal method used for creating instances.
     *
     * @param seed Random seed used for transforming hash codes
     *
     * @return Root symbol table to use
     */
    protected static CharNameTable createRootWithSeed(int seed)
    {
        // The table returned has no parent, so its release() never merges anything.
        return ROOT.emptyChild(seed);
    }

    /*
    /**********************************************************************
    /* Internal methods
    /**********************************************************************
     */

    private void allocate(int size)
    {
        names = new String[size];
        // Buckets are half the primary length, so 64 slots give 32 buckets.
        buckets = new CharBucket[size >> 1];
        mask = size - 1;

        this.size = 0;
        collisions = 0;
        threshold = thresholdFor(size);
    }

    /**
     * Creates a parentless child that shares the entries of this table,
     * using the given hash seed.
     */
    private CharNameTable emptyChild(int seed)
    {
        // The child gets this table's arrays directly rather than copies, and has no parent.
        return new CharNameTable(null, -1, names, buckets, this.size, seed, collisions);
    }

    /**
     * Takes over the entries of a child table if it has more of them;
     * starts over with new arrays if it has too many.
     */
    private void mergeFrom(CharNameTable src)
    {
        // A child with more than 12000 symbols is not taken over. This table starts again with
        // empty 256-slot arrays.
        if (src.size() > 12000) {
            synchronized (this) {
                allocate(256);
                fresh = false;
            }
        } else if (src.size() <= this.size()) {
            ;
        } else {
            // This is locked on the same monitor as makeChild, so a child never sees some fields
            // from the old arrays and some from the new.
            synchronized (this) {
                names = src.names;
                buckets = src.buckets;
                size = src.size;
                threshold = src.threshold;
                mask = src.mask;
                collisions = src.collisions;
                fresh = false;
            }
        }
    }

    /**
     * @return Primitive seed value with which instance of this class
     *   was configured.
     */
    public int getSeed() {
        return baseSeed;
    }

    /**
     * Method for constructing a child table based on this table
     *
     * @param flags {@link JsonFactory.Feature} flags the child
     *    instance should have
     *
     * @return Newly constructed symbol table that will use this table
     *    as "parent".
     */
    public CharNameTable makeChild(int flags)
    {
        final String[] symbols;
        final CharBucket[] buckets;
        final int size;
        final int seed;
        final int collisions;

        // The fields are read under the lock that mergeFrom uses, so they all come from one
        // consistent set of arrays.
        synchronized (this) {
            symbols = this.names;
            buckets = this.buckets;
            size = this.size;
            seed = this.baseSeed;
            collisions = this.collisions;
        }
        // Unlike emptyChild, this child points back to this table, so release() can merge into it.
        return new CharNameTable(this, flags, symbols, buckets, size, seed, collisions);
    }

    public boolean isFresh() {
        return fresh;
    }

    /**
     * Hands the symbols of this table back to the parent table.
     */
    public void release()
    {
        // Only a fresh table hands its symbols back, and it does so at most once because fresh is
        // cleared afterwards.
        if (!isFresh()) {
            return;
        }

        final CharNameTable parent = this.parent;
        // A child with canonicalization turned off never merges into its parent.
        if (parent != null && canonicalizeNames) {
            parent.mergeFrom(this);
            fresh = false;
        }
    }

    /*
    /**********************************************************************
    /* Public API
    /**********************************************************************
     */

    /**
     * @return Number of Symbols this table contains
     */
    public int size() {
        return size;
    }

    /*
    /**********************************************************************
    /* Helper classes
    /**********************************************************************
     */

    /**
     * Entry in hash map used as <code>CharNameTable</code> collision
     * resolution.
     */
    static final class CharBucket {
    }


    /*
    /**********************************************************************
    /* Construction
    /**********************************************************************
     */

    /**
     * Constructor called when creating a child instance
     */
    private CharNameTable(CharNameTable parent, int seed,
            String[] symbols, CharBucket[] buckets, int size, int hashSeed, int collisions)
    {
        this.parent = parent;
        this.seed = seed;
        // The seed argument holds the feature flags. The hash seed is passed separately as
        // hashSeed.
        canonicalizeNames = JsonFactory.Feature.CANONICALIZE_FIELD_NAMES.enabledIn(seed);
        names = symbols;
        this.buckets = buckets;
        this.size = size;
        this.baseSeed = hashSeed;
        // Threshold and mask come from the array length, not from the size argument. A 64-length
        // array gives threshold 48 and mask 63.
        final int length = symbols.length;
        threshold = thresholdFor(length);
        mask = length - 1;
        this.collisions = collisions;

        fresh = false;
    }
}
