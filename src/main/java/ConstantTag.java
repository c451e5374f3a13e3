/**
 * Holds a fixed pool of tags, each built once in the static initializer from an integer and not
 * creatable elsewhere, because the constructor is private and clone refuses to copy. The
 * constructor gives each new tag the next pool slot and turns the low three bytes of its value,
 * high byte first, into its text. lookup finds a tag by its integer with a binary search over the
 * pool, which relies on the registrations running in ascending order. Because equality is identity
 * and the hash is the raw value, callers can compare tags with == or equals and get the same
 * answer.
 */
public final class ConstantTag
{
	/**
	 * The length must match the number of constructor calls in the static block, which is 489. One
	 * call more and storing into the pool throws ArrayIndexOutOfBoundsException. One call fewer
	 * leaves a null slot, and lookup throws NullPointerException when it reads that slot's value.
	 */
	private final static ConstantTag[] pool = new ConstantTag[489];
	/**
	 * Next free slot, read and advanced under the class lock in the constructor, so the slot order
	 * is the construction order, which is the textual order of the static block.
	 */
	private static int nextIndex = 0;

	/**
	 * The key that lookup compares and that hashCode returns; it is assigned only in the
	 * constructor.
	 */
	private int value;
	/**
	 * Built once from the low three bytes of value and returned unchanged by toString.
	 */
	public final String text;
	/**
	 * The tag's position in pool, which equals its rank among the registrations because slots are
	 * taken one after another.
	 */
	private final int index;

	// registered tags, in ascending order
	static
	{
		// This first registration lands in pool[0]. The binary search in lookup needs every later
		// value to be larger than the one before it, so a new tag must go at its sorted place in
		// this list rather than at the end, and the pool length must grow by one.
		new ConstantTag( 6381921 );
		new ConstantTag( 6381938 );
		new ConstantTag( 6382187 );
		new ConstantTag( 6382437 );
		new ConstantTag( 6382440 );
		new ConstantTag( 6382689 );
		new ConstantTag( 6382713 );
		new ConstantTag( 6383201 );
		new ConstantTag( 6383208 );
		new ConstantTag( 6383218 );
		new ConstantTag( 6383982 );
		new ConstantTag( 6384481 );
		new ConstantTag( 6384491 );
		new ConstantTag( 6384738 );
		new ConstantTag( 6384741 );
		new ConstantTag( 6384743 );
		new ConstantTag( 6384756 );
		new ConstantTag( 6385000 );
		new ConstantTag( 6385255 );
		new ConstantTag( 6385264 );
		new ConstantTag( 6385761 );
		new ConstantTag( 6386273 );
		new ConstantTag( 6386275 );
		new ConstantTag( 6386279 );
		new ConstantTag( 6386285 );
		new ConstantTag( 6386286 );
		new ConstantTag( 6386288 );
		new ConstantTag( 6386292 );
		new ConstantTag( 6386295 );
		new ConstantTag( 6386541 );
		new ConstantTag( 6386548 );
		new ConstantTag( 6386792 );
		new ConstantTag( 6387059 );
		new ConstantTag( 6387297 );
		new ConstantTag( 6387301 );
		new ConstantTag( 6387553 );
		new ConstantTag( 6388077 );
		new ConstantTag( 6388325 );
		new ConstantTag( 6447460 );
		new ConstantTag( 6447465 );
		new ConstantTag( 6447467 );
		new ConstantTag( 6447468 );
		new ConstantTag( 6447469 );
		new ConstantTag( 6447470 );
		new ConstantTag( 6447473 );
		new ConstantTag( 6447475 );
		new ConstantTag( 6447476 );
		new ConstantTag( 6448490 );
		new ConstantTag( 6448492 );
		new ConstantTag( 6448493 );
		new ConstantTag( 6448494 );
		new ConstantTag( 6448498 );
		new ConstantTag( 6449263 );
		new ConstantTag( 6449512 );
		new ConstantTag( 6449515 );
		new ConstantTag( 6449518 );
		new ConstantTag( 6449523 );
		new ConstantTag( 6450273 );
		new ConstantTag( 6450804 );
		new ConstantTag( 6451059 );
		new ConstantTag( 6451809 );
		new ConstantTag( 6451813 );
		new ConstantTag( 6452331 );
		new ConstantTag( 6452577 );
		new ConstantTag( 6452583 );
		new ConstantTag( 6452588 );
		new ConstantTag( 6452594 );
		new ConstantTag( 6453614 );
		new ConstantTag( 6512996 );
		new ConstantTag( 6513001 );
		new ConstantTag( 6513010 );
		new ConstantTag( 6513012 );
		new ConstantTag( 6513013 );
		new ConstantTag( 6514018 );
		new ConstantTag( 6514028 );
		new ConstantTag( 6514785 );
		new ConstantTag( 6514786 );
		new ConstantTag( 6514789 );
		new ConstantTag( 6514791 );
		new ConstantTag( 6514793 );
		new ConstantTag( 6514795 );
		new ConstantTag( 6514797 );
		new ConstantTag( 6514798 );
		new ConstantTag( 6514799 );
		new ConstantTag( 6514800 );
		new ConstantTag( 6514802 );
		new ConstantTag( 6514805 );
		new ConstantTag( 6514806 );
		new ConstantTag( 6514809 );
		new ConstantTag( 6516067 );
		new ConstantTag( 6516592 );
		new ConstantTag( 6516594 );
		new ConstantTag( 6516595 );
		new ConstantTag( 6516837 );
		new ConstantTag( 6516838 );
		new ConstantTag( 6516848 );
		new ConstantTag( 6517349 );
		new ConstantTag( 6517352 );
		new ConstantTag( 6517360 );
		new ConstantTag( 6517602 );
		new ConstantTag( 6518131 );
		new ConstantTag( 6519397 );
		new ConstantTag( 6578539 );
		new ConstantTag( 6578542 );
		new ConstantTag( 6578546 );
		new ConstantTag( 6578553 );
		new ConstantTag( 6579564 );
		new ConstantTag( 6579566 );
		new ConstantTag( 6579573 );
		new ConstantTag( 6580082 );
		new ConstantTag( 6580590 );
		new ConstantTag( 6580598 );
		new ConstantTag( 6582121 );
		new ConstantTag( 6582881 );
		new ConstantTag( 6583138 );
		new ConstantTag( 6583649 );
		new ConstantTag( 6583661 );
		new ConstantTag( 6583668 );
		new ConstantTag( 6584693 );
		new ConstantTag( 6584943 );
		new ConstantTag( 6645353 );
		new ConstantTag( 6645625 );
		new ConstantTag( 6646625 );
		new ConstantTag( 6646904 );
		new ConstantTag( 6647399 );
		new ConstantTag( 6647405 );
		new ConstantTag( 6647919 );
		new ConstantTag( 6648692 );
		new ConstantTag( 6649701 );
		new ConstantTag( 6649711 );
		new ConstantTag( 6709614 );
		new ConstantTag( 6709615 );
		new ConstantTag( 6709620 );
		new ConstantTag( 6711658 );
		new ConstantTag( 6711660 );
		new ConstantTag( 6711662 );
		new ConstantTag( 6711669 );
		new ConstantTag( 6713198 );
		new ConstantTag( 6713953 );
		new ConstantTag( 6713957 );
		new ConstantTag( 6713965 );
		new ConstantTag( 6713967 );
		new ConstantTag( 6713970 );
		new ConstantTag( 6713971 );
		new ConstantTag( 6713977 );
		new ConstantTag( 6714732 );
		new ConstantTag( 6714738 );
		new ConstantTag( 6775137 );
		new ConstantTag( 6775161 );
		new ConstantTag( 6775393 );
		new ConstantTag( 6776173 );
		new ConstantTag( 6776175 );
		new ConstantTag( 6776178 );
		new ConstantTag( 6776186 );
		new ConstantTag( 6777196 );
		new ConstantTag( 6777953 );
		new ConstantTag( 6777957 );
		new ConstantTag( 6777959 );
		new ConstantTag( 6777974 );
		new ConstantTag( 6778216 );
		new ConstantTag( 6778728 );
		new ConstantTag( 6778734 );
		new ConstantTag( 6778738 );
		new ConstantTag( 6778740 );
		new ConstantTag( 6779490 );
		new ConstantTag( 6779491 );
		new ConstantTag( 6779493 );
		new ConstantTag( 6779502 );
		new ConstantTag( 6779767 );
		new ConstantTag( 6780266 );
		new ConstantTag( 6780777 );
		new ConstantTag( 6840681 );
		new ConstantTag( 6840692 );
		new ConstantTag( 6840693 );
		new ConstantTag( 6840695 );
		new ConstantTag( 6841698 );
		new ConstantTag( 6841714 );
		new ConstantTag( 6842732 );
		new ConstantTag( 6842733 );
		new ConstantTag( 6842734 );
		new ConstantTag( 6842740 );
		new ConstantTag( 6843758 );
		new ConstantTag( 6843759 );
		new ConstantTag( 6845046 );
		new ConstantTag( 6845282 );
		new ConstantTag( 6845806 );
		new ConstantTag( 6845808 );
		new ConstantTag( 6906465 );
		new ConstantTag( 6906479 );
		new ConstantTag( 6906725 );
		new ConstantTag( 6906991 );
		new ConstantTag( 6908265 );
		new ConstantTag( 6908527 );
		new ConstantTag( 6908789 );
		new ConstantTag( 6909029 );
		new ConstantTag( 6909039 );
		new ConstantTag( 6909537 );
		new ConstantTag( 6909539 );
		new ConstantTag( 6909540 );
		new ConstantTag( 6909541 );
		new ConstantTag( 6909544 );
		new ConstantTag( 6910059 );
		new ConstantTag( 6910561 );
		new ConstantTag( 6910575 );
		new ConstantTag( 6911073 );
		new ConstantTag( 6971766 );
		new ConstantTag( 6972015 );
		new ConstantTag( 6975598 );
		new ConstantTag( 6975602 );
		new ConstantTag( 6976098 );
		new ConstantTag( 7037281 );
		new ConstantTag( 7037282 );
		new ConstantTag( 7037283 );
		new ConstantTag( 7037292 );
		new ConstantTag( 7037293 );
		new ConstantTag( 7037294 );
		new ConstantTag( 7037298 );
		new ConstantTag( 7037299 );
		new ConstantTag( 7037301 );
		new ConstantTag( 7037303 );
		new ConstantTag( 7037306 );
		new ConstantTag( 7037540 );
		new ConstantTag( 7039073 );
		new ConstantTag( 7039081 );
		new ConstantTag( 7039085 );
		new ConstantTag( 7039087 );
		new ConstantTag( 7039339 );
		new ConstantTag( 7039342 );
		new ConstantTag( 7039346 );
		new ConstantTag( 7040354 );
		new ConstantTag( 7040875 );
		new ConstantTag( 7040877 );
		new ConstantTag( 7040878 );
		new ConstantTag( 7040882 );
		new ConstantTag( 7040883 );
		new ConstantTag( 7041125 );
		new ConstantTag( 7041635 );
		new ConstantTag( 7041644 );
		new ConstantTag( 7041647 );
		new ConstantTag( 7041653 );
		new ConstantTag( 7042401 );
		new ConstantTag( 7042413 );
		new ConstantTag( 7042418 );
		new ConstantTag( 7042420 );
		// This registration takes slot 244, which is the first probe of every lookup: m=0 and
		// n=489 give (0+489)/2=244. So lookup(7102820) returns on its first step.
		new ConstantTag( 7102820 );
		new ConstantTag( 7102824 );
		new ConstantTag( 7102829 );
		new ConstantTag( 7102831 );
		new ConstantTag( 7102836 );
		new ConstantTag( 7102838 );
		new ConstantTag( 7103866 );
		new ConstantTag( 7104877 );
		new ConstantTag( 7104878 );
		new ConstantTag( 7104884 );
		new ConstantTag( 7106412 );
		new ConstantTag( 7106426 );
		new ConstantTag( 7107706 );
		new ConstantTag( 7107937 );
		new ConstantTag( 7107938 );
		new ConstantTag( 7107943 );
		new ConstantTag( 7107945 );
		new ConstantTag( 7107950 );
		new ConstantTag( 7107951 );
		new ConstantTag( 7107955 );
		new ConstantTag( 7168355 );
		new ConstantTag( 7168356 );
		new ConstantTag( 7168359 );
		new ConstantTag( 7168360 );
		new ConstantTag( 7168361 );
		new ConstantTag( 7168363 );
		new ConstantTag( 7168364 );
		new ConstantTag( 7168366 );
		new ConstantTag( 7168367 );
		new ConstantTag( 7168368 );
		new ConstantTag( 7168370 );
		new ConstantTag( 7168371 );
		new ConstantTag( 7168377 );
		new ConstantTag( 7169126 );
		new ConstantTag( 7169138 );
		new ConstantTag( 7169390 );
		new ConstantTag( 7169889 );
		new ConstantTag( 7170403 );
		new ConstantTag( 7170414 );
		new ConstantTag( 7170419 );
		new ConstantTag( 7170920 );
		new ConstantTag( 7171175 );
		new ConstantTag( 7171188 );
		new ConstantTag( 7171683 );
		new ConstantTag( 7171689 );
		new ConstantTag( 7171695 );
		new ConstantTag( 7171944 );
		new ConstantTag( 7171950 );
		new ConstantTag( 7171955 );
		new ConstantTag( 7173484 );
		new ConstantTag( 7173486 );
		new ConstantTag( 7173491 );
		new ConstantTag( 7173996 );
		new ConstantTag( 7174002 );
		new ConstantTag( 7174510 );
		new ConstantTag( 7174518 );
		new ConstantTag( 7233896 );
		new ConstantTag( 7233897 );
		new ConstantTag( 7233904 );
		new ConstantTag( 7233909 );
		new ConstantTag( 7233910 );
		new ConstantTag( 7234156 );
		new ConstantTag( 7234661 );
		new ConstantTag( 7234671 );
		new ConstantTag( 7234675 );
		new ConstantTag( 7234928 );
		new ConstantTag( 7234935 );
		new ConstantTag( 7235937 );
		new ConstantTag( 7235939 );
		new ConstantTag( 7235957 );
		new ConstantTag( 7236708 );
		new ConstantTag( 7237231 );
		new ConstantTag( 7237474 );
		new ConstantTag( 7237479 );
		new ConstantTag( 7237486 );
		new ConstantTag( 7237490 );
		new ConstantTag( 7237999 );
		new ConstantTag( 7238511 );
		new ConstantTag( 7239010 );
		new ConstantTag( 7239523 );
		new ConstantTag( 7240033 );
		new ConstantTag( 7240045 );
		new ConstantTag( 7240046 );
		new ConstantTag( 7240047 );
		new ConstantTag( 7240297 );
		new ConstantTag( 7299945 );
		new ConstantTag( 7301737 );
		new ConstantTag( 7303785 );
		new ConstantTag( 7303789 );
		new ConstantTag( 7304033 );
		new ConstantTag( 7304051 );
		new ConstantTag( 7304289 );
		new ConstantTag( 7304303 );
		new ConstantTag( 7364961 );
		new ConstantTag( 7364967 );
		new ConstantTag( 7364972 );
		new ConstantTag( 7364973 );
		new ConstantTag( 7364974 );
		new ConstantTag( 7364976 );
		new ConstantTag( 7364981 );
		new ConstantTag( 7365999 );
		new ConstantTag( 7366002 );
		new ConstantTag( 7366761 );
		new ConstantTag( 7366766 );
		new ConstantTag( 7367785 );
		new ConstantTag( 7368556 );
		new ConstantTag( 7368558 );
		new ConstantTag( 7368562 );
		new ConstantTag( 7369313 );
		new ConstantTag( 7369327 );
		new ConstantTag( 7370099 );
		new ConstantTag( 7435386 );
		new ConstantTag( 7435621 );
		new ConstantTag( 7496042 );
		new ConstantTag( 7496048 );
		new ConstantTag( 7496050 );
		new ConstantTag( 7499617 );
		new ConstantTag( 7499624 );
		new ConstantTag( 7499629 );
		new ConstantTag( 7501165 );
		new ConstantTag( 7501166 );
		new ConstantTag( 7501168 );
		new ConstantTag( 7501171 );
		new ConstantTag( 7561572 );
		new ConstantTag( 7561575 );
		new ConstantTag( 7561576 );
		new ConstantTag( 7561577 );
		new ConstantTag( 7561580 );
		new ConstantTag( 7561581 );
		new ConstantTag( 7561582 );
		new ConstantTag( 7561587 );
		new ConstantTag( 7561588 );
		new ConstantTag( 7562094 );
		new ConstantTag( 7562095 );
		new ConstantTag( 7562604 );
		new ConstantTag( 7562605 );
		new ConstantTag( 7563105 );
		new ConstantTag( 7563118 );
		new ConstantTag( 7563374 );
		new ConstantTag( 7563620 );
		new ConstantTag( 7563630 );
		new ConstantTag( 7563631 );
		new ConstantTag( 7563636 );
		new ConstantTag( 7564385 );
		new ConstantTag( 7564399 );
		new ConstantTag( 7564406 );
		new ConstantTag( 7564641 );
		new ConstantTag( 7564645 );
		new ConstantTag( 7564649 );
		new ConstantTag( 7564650 );
		new ConstantTag( 7564654 );
		new ConstantTag( 7564655 );
		new ConstantTag( 7564659 );
		new ConstantTag( 7564897 );
		new ConstantTag( 7564900 );
		new ConstantTag( 7564907 );
		new ConstantTag( 7565159 );
		new ConstantTag( 7565165 );
		new ConstantTag( 7565166 );
		new ConstantTag( 7565172 );
		new ConstantTag( 7565409 );
		new ConstantTag( 7565924 );
		new ConstantTag( 7565934 );
		new ConstantTag( 7565936 );
		new ConstantTag( 7565938 );
		new ConstantTag( 7566177 );
		new ConstantTag( 7566199 );
		new ConstantTag( 7566699 );
		new ConstantTag( 7566702 );
		new ConstantTag( 7566707 );
		new ConstantTag( 7566712 );
		new ConstantTag( 7567201 );
		new ConstantTag( 7567205 );
		new ConstantTag( 7567715 );
		new ConstantTag( 7567730 );
		new ConstantTag( 7627112 );
		new ConstantTag( 7627113 );
		new ConstantTag( 7627117 );
		new ConstantTag( 7627124 );
		new ConstantTag( 7628140 );
		new ConstantTag( 7628141 );
		new ConstantTag( 7628146 );
		new ConstantTag( 7628148 );
		new ConstantTag( 7628651 );
		new ConstantTag( 7628652 );
		new ConstantTag( 7628897 );
		new ConstantTag( 7629154 );
		new ConstantTag( 7629159 );
		new ConstantTag( 7629170 );
		new ConstantTag( 7629174 );
		new ConstantTag( 7629676 );
		new ConstantTag( 7629928 );
		new ConstantTag( 7629929 );
		new ConstantTag( 7630184 );
		new ConstantTag( 7630695 );
		new ConstantTag( 7630702 );
		new ConstantTag( 7630953 );
		new ConstantTag( 7631721 );
		new ConstantTag( 7631726 );
		new ConstantTag( 7631727 );
		new ConstantTag( 7632235 );
		new ConstantTag( 7632237 );
		new ConstantTag( 7632240 );
		new ConstantTag( 7632242 );
		new ConstantTag( 7632244 );
		new ConstantTag( 7632492 );
		new ConstantTag( 7632745 );
		new ConstantTag( 7633270 );
		new ConstantTag( 7693421 );
		new ConstantTag( 7694177 );
		new ConstantTag( 7694695 );
		new ConstantTag( 7695218 );
		new ConstantTag( 7695714 );
		new ConstantTag( 7695972 );
		new ConstantTag( 7696996 );
		new ConstantTag( 7699042 );
		new ConstantTag( 7758185 );
		new ConstantTag( 7759214 );
		new ConstantTag( 7760229 );
		new ConstantTag( 7761772 );
		new ConstantTag( 7761780 );
		new ConstantTag( 7823723 );
		new ConstantTag( 7823724 );
		new ConstantTag( 7823730 );
		new ConstantTag( 7823731 );
		new ConstantTag( 7824748 );
		new ConstantTag( 7824750 );
		new ConstantTag( 7826542 );
		new ConstantTag( 7827308 );
		new ConstantTag( 7889260 );
		new ConstantTag( 7891055 );
		new ConstantTag( 7954799 );
		new ConstantTag( 7954800 );
		new ConstantTag( 7956836 );
		new ConstantTag( 7958386 );
		new ConstantTag( 7958635 );
		new ConstantTag( 8020336 );
		new ConstantTag( 8020588 );
		new ConstantTag( 8021358 );
		new ConstantTag( 8022113 );
		new ConstantTag( 8023652 );
		new ConstantTag( 8025452 );
		new ConstantTag( 8025454 );
		new ConstantTag( 8026232 );
		// The last registration takes slot 488 and holds the largest value. For any tag above it,
		// lookup keeps raising m until it reaches n=489 and then returns null.
		new ConstantTag( 8026721 );
	}

	/**
	 * Callable only from the static block. The synchronized block guards just the index
	 * assignment; the rest of the fields belong to this new instance alone.
	 */
	private ConstantTag( int value )
	{
		synchronized ( ConstantTag.class )
		{
			index = nextIndex;
			nextIndex++;
		}
		this.value = value;
		int x = value;

		byte[] b;
		int byteMask = 0x0000ff;
		// Masking keeps 24 bits, so higher bits are dropped from the text. For example, 0x01ABCDEF
		// gives the same three bytes as 0xABCDEF.
		x = ( value & 0xffffff );
		b = new byte[3];
		// The high byte comes first. For 0xABCDEF, b becomes {0xAB, 0xCD, 0xEF}; each cast to byte
		// keeps the 8 bits left by the mask.
		b[0] = (byte)( ( x >> 16 ) & byteMask );
		b[1] = (byte)( ( x >> 8 ) & byteMask );
		b[2] = (byte)( x & byteMask );
		// new String(byte[]) decodes with the platform default charset. Bytes above 0x7F may
		// therefore decode differently on different platforms, and the text need not be three
		// characters long.
		text = new String( b );
		// The static block discards each new instance, so this pool slot is the reference that
		// keeps the tag alive and findable.
		pool[index] = this;
	}

	/**
	 * Refusing clone means the pool holds the single instance for each value, which the identity
	 * test in equals depends on.
	 */
	protected final Object clone() throws CloneNotSupportedException
	{
		throw new CloneNotSupportedException();
	}

	// optimized lookup - only works because text tags are in ascending order
	public static ConstantTag lookup( int tag )
	{
		// m and n bound the half-open range [m, n) of slots that could still hold the tag; the
		// search starts over the whole pool.
		int m = 0;
		int n = pool.length;

		ConstantTag found = null;

		while ( m < n && found == null )
		{
			// Midpoint of the remaining range. The sum is at most 2 × 489, so it cannot overflow.
			int i = ( n + m ) / 2;

			int value;
			// Searching for 6381938 (slot 1) probes slots 244, 122, 61, 30, 15, 7 and 3. Each of
			// these holds a larger value, so each probe halves n. The search then reaches slot 1
			// and finds the tag on its eighth probe.
			if ( ( value = pool[i].value ) == tag )
			{
				found = pool[i];
			}
			else if ( value < tag )
			{
				// The target lies above slot i, so the search continues in [i+1, n).
				m = i + 1;
			}
			else
			{
				// The target lies below slot i, so setting n to i drops slot i and everything
				// above it.
				n = i;
			}
		}
		// null when no registered value matches, including any tag below the first or above the
		// last registration.
		return found;
	}

	public final String toString()
	{
		return text;
	}

	public final boolean equals( Object o )
	{
		// Equality is reference identity. Two tags are equal only when they are the same pooled
		// instance, never merely because their values match.
		if ( this == o )
		{
			return true;
		}
		return false;
	}

	public final int hashCode()
	{
		// This agrees with identity equality: equal tags are the same object and so share one
		// value.
		return value;
	}
}
