package unnamed;

public interface Function4<T1,T2,T3,T4, R>  {

	/**
	 * Apply some calculation to the input values and return some other value.
	 * 
	 * @param t1
	 *            the first value
	 * @param t2
	 *            the second value
	 * @param t3
	 *            the third value
	 * @param t4
	 *            the fourth value
	 * @return the result value
	 * @throws Exception
	 *             if the implementation wishes to throw an checked exception
	 */
	R apply(T1 t1, T2 t2, T3 t3, T4 t4) throws Exception;
	
}
