package json.symbols;

import com.fasterxml.jackson.core.JsonFactory;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Symbol table whose state is shared between a root table and the child
 * tables created from it; a child can hand its state back to the parent.
 *
 * @see CharNameTable
 */
public final class NameTable
{
    /**
     * Parent table that this one was created from, if any; `null` for root
     */
    protected final NameTable _parent;

    /**
     * Seed value used for hashing
     */
    private final int _hashSeed;

    /**
     * Whether contained symbols are to be interned
     */
    protected boolean _intern;

    /**
     * Whether overflowing the hash area is to be treated as a failure
     */
    protected final boolean _failOnDoS;

    /**
     * Shared state; only set for the root table
     */
    protected final AtomicReference<NameTableState> _state;

    /**
     * Number of entries in the table
     */
    protected int _size;

    /**
     * Mask used to truncate hash values to the hash area
     */
    protected int _mask;

    /**
     * Hash codes of the entries
     */
    protected int[] _hashArea;

    protected NameEntry[] _names;

    protected QuadBucket[] _buckets;

    protected int _spillCount;

    protected int _spillLimit;

    protected int _hashedCount;

    private transient boolean _shared;

    /**
     * While set, the table is not mutable and is never merged into its parent.
     */
    private boolean _merged;

    private boolean _released;

    private boolean _frozen;

    /**
     * Builds a root table. The requested size is rounded up to a power of two, with 16 as the
     * minimum: 8 becomes 16, 100 becomes 128, and 64 stays 64.
     */
    private NameTable(int sz, boolean intern, int seed, boolean failOnDoS)
    {
        _parent = null;
        _hashSeed = seed;
        _intern = intern;
        _failOnDoS = failOnDoS;

        // size must be a power of two, at least 16
        int initialSize = 16;
        if (sz < 16) {
            sz = 16;
        } else if (((sz - 1) & sz) != 0) {
            // The size is doubled until it reaches sz. For 100 the steps are 16, 32, 64, 128.
            while (initialSize < sz) {
                initialSize += initialSize;
            }
            sz = initialSize;
        }
        _state = new AtomicReference<>(_createState(sz));
    }

    /**
     * Factory method used to create the main symbol table for a factory
     *
     * @return Root symbol table to use
     */
    public static NameTable create()
    {
        // The seed folds the high and low 32 bits of the clock together. OR-ing with 1 makes it
        // odd, which also means it can never be 0.
        long now = System.currentTimeMillis();
        // ensure it's not 0; and might as well require to be odd so:
        int seed = (((int) now) + ((int) (now >>> 32))) | 1;
        return createWithSeed(seed);
    }

    /**
     * Internal method used for creating instances.
     *
     * @param seed Random seed used for transforming hash codes
     *
     * @return Root symbol table to use
     */
    protected static NameTable createWithSeed(int seed) {
        // Root tables start with 64 slots, with interning and failing on hash overflow both turned
        // on.
        return new NameTable(64, true, seed, true);
    }

    /**
     * Creates an empty state for a table of the given size
     */
    private NameTableState _createState(int sz)
    {
        // The state starts empty, and its mask is one less than the size: 64 slots give mask 63.
        // Buckets stay null until something sets them.
        return new NameTableState(0, sz - 1, new int[sz], new NameEntry[sz], null, 0, 0, 0);
    }

    /**
     * Replaces the shared state with the one of a child, unless the entry
     * count is unchanged; a child with too many entries resets the state.
     */
    private void updateState(NameTableState childState)
    {
        int childCount = childState.size;
        NameTableState currState = _state.get();
        // If the entry count is unchanged, the current state object is kept as it is.
        if (childCount == currState.size) {
            return;
        }
        // A child with more than 6000 entries does not pass its arrays on. The shared state falls
        // back to an empty 64-slot one instead.
        NameTableState newState = childCount > 6000 ? _createState(64) : childState;
        // If another thread replaced the state after it was read above, this update is dropped
        // rather than overwriting that thread's state.
        _state.compareAndSet(currState, newState);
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
    public NameTable withFlags(int flags)
    {
        // The child gets the current shared state and the same hash seed. The flags only decide
        // its interning and overflow handling.
        return new NameTable(this,
                JsonFactory.Feature.INTERN_FIELD_NAMES.enabledIn(flags),
                _hashSeed,
                JsonFactory.Feature.FAIL_ON_SYMBOL_HASH_OVERFLOW.enabledIn(flags),
                _state.get());
    }
    
    public boolean isMutable() { return !_merged; }

    /**
     * Hands the state of this table back to the parent, after which
     * this table is no longer mutable.
     */
    public void mergeIntoParent()
    {
        // A root has no parent, so this does nothing there. After the first merge _merged is set,
        // so later calls do nothing either.
        if ((_parent != null) && isMutable()) {
            // The state holds this table's array references, not copies of them.
            _parent.updateState(new NameTableState(this));
            _merged = true;
            _released = true;
            _frozen = true;
        }
    }

    /**
     * Constructor used when creating a child instance
     */
    private NameTable(NameTable parent, boolean intern, int seed,
            boolean failOnDoS, NameTableState state)
    {
        _parent = parent;
        _hashSeed = seed;
        _intern = intern;
        _failOnDoS = failOnDoS;
        // Only the root holds the shared state; children keep their own fields instead.
        _state = null;

        // Then copy shared state
        _size = state.size;
        _mask = state.mask;
        // The arrays are shared with the state object, not copied.
        _hashArea = state.hashArea;
        _names = state.names;
        _buckets = state.buckets;
        _spillCount = state.spillCount;
        _spillLimit = state.spillLimit;
        _hashedCount = state.hashedCount;

        _shared = false;
        // new child tables start out merged, released and frozen
        _merged = true;
        _released = true;
        _frozen = true;
    }

    /**
     * Immutable snapshot of the table fields. The arrays it refers to are shared by every table
     * that reads this snapshot.
     */
    private static final class NameTableState
    {
        public final int size;
        public final int mask;
        public final int[] hashArea;
        public final NameEntry[] names;
        public final QuadBucket[] buckets;
        public final int spillCount;
        public final int spillLimit;
        public final int hashedCount;

        public NameTableState(int s,
                              int m,
                              int[] ha, NameEntry[] n, QuadBucket[] b,
                              int sc, int sl, int hc)
        {
            this.size = s;
            this.mask = m;
            this.hashArea = ha;
            this.names = n;
            this.buckets = b;
            this.spillCount = sc;
            this.spillLimit = sl;
            this.hashedCount = hc;
        }

        public NameTableState(NameTable src)
        {
            this.size = src._size;
            this.mask = src._mask;
            this.hashArea = src._hashArea;
            this.names = src._names;
            this.buckets = src._buckets;
            this.spillCount = src._spillCount;
            this.spillLimit = src._spillLimit;
            this.hashedCount = src._hashedCount;
        }
    }

    private static final class QuadBucket
    {
    }
}
