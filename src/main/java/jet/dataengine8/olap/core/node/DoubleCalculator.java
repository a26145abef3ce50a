/*
 * Computes the same aggregates as the BigDecimal variant, but from a double[] node slot array and
 * in plain double arithmetic. Max and min treat negative and positive infinity as their unset
 * values and then report null. Variance and standard deviation derive from sum, sum of squares and
 * getCount through sumOfSquaredDeviations. Arithmetic results are written with tag 8, while max
 * and min use baseType.
 */
package jet.dataengine8.olap.core.node;

import jet.dataengine.api.DSException;
import jet.dataengine8.olap.util.DataValue;

public class DoubleCalculator extends ACalculator
{
	protected DoubleCalculator(ICountCalculator countCalculator, int valueType, int nodeValueIndex)
	{
		super(countCalculator, valueType, nodeValueIndex);
	}
	
	protected DataValue sum(ANode nodeArray, DataValue out) 
		throws DSException
	{
		double sum = valueAt(nodeArray, 2);
		out.set(8, sum);
		return out;
	}
	
	// Node value slots: 0 = max, 1 = min, 2 = sum, 3 = square sum
	private double valueAt(ANode node, int valueCalculatorType)
	{
		double[] values = (double[])node.getValues(nodeValueIndex);
		return values[valueCalculatorType];
	}
	
	protected DataValue squareSum(ANode nodeArray, DataValue out) 
			throws DSException
	{
		out.set(8, valueAt(nodeArray, 3));
		return out;
	}
	
	protected DataValue max(ANode nodeArray, DataValue out) throws DSException 
	{
		double value = valueAt(nodeArray, 0);
		// A max still at negative infinity is reported as null, and so is one reached by real
		// infinite data.
		if (value == Double.NEGATIVE_INFINITY)
			out.set(0, null);
		else
			out.set(baseType, value);
		return out;
	}
	
	protected DataValue min(ANode nodeArray, DataValue out) throws DSException
	{
		double value = valueAt(nodeArray, 1);
		if (value == Double.POSITIVE_INFINITY)
			out.set(0, null);
		else
			out.set(baseType, value);
		return out;
	}
	
	protected DataValue variance(ANode nodeArray, DataValue out)
		throws DSException
	{
		long count = getCount(nodeArray);
		if (count <= 1)
		{
			out.set(0, null);
		}
		else
		{
			double sumSquaredDeviations = sumOfSquaredDeviations(nodeArray);
			out.set(8, sumSquaredDeviations / (count - 1));
		}
		return out;
	}
	
	protected DataValue populationVariance(ANode nodeArray, DataValue out)
		throws DSException
	{
		long count = getCount(nodeArray);
		if (count <= 1)
		{
			// With a count of one or less this writes a long zero, not null as the sample forms
			// do.
			out.set(8, 0L);
		}
		else
		{
			double sumSquaredDeviations = sumOfSquaredDeviations(nodeArray);
			out.set(8, sumSquaredDeviations / count);
		}
		return out;
	}
	
	protected DataValue stdDev(ANode nodeArray, DataValue out)
		throws DSException
	{
		long count = getCount(nodeArray);
		if (count <= 1)
		{
			out.set(0, null);
		}
		else
		{
			double sumSquaredDeviations = sumOfSquaredDeviations(nodeArray);
			out.set(8, Math.sqrt(sumSquaredDeviations / (count - 1)));
		}
		return out;
	}

	protected DataValue populationStdDev(ANode nodeArray, DataValue out)
		throws DSException
	{
		long count = getCount(nodeArray);
		if (count <= 1)
		{
			out.set(8, 0L);
		}
		else
		{
			double sumSquaredDeviations = sumOfSquaredDeviations(nodeArray);
			out.set(8, Math.sqrt(sumSquaredDeviations / count));
		}
		return out;
	}

	protected DataValue average(ANode nodeArray, DataValue out)
			throws DSException
	{
		double sum = valueAt(nodeArray, 2);
		long nCount = getCount(nodeArray);
		// No count check here: with count 0, double division gives NaN for a zero sum or an
		// infinity otherwise, without throwing.
		double average = sum / nCount;
		out.set(8, average);
		return out;
	}

	private double sumOfSquaredDeviations(ANode node)
			throws DSException
	{
		double[] values = (double[])node.getValues(nodeValueIndex);
		double sum  =values[2];
		double sumSq = values[3];
		// Equals sumSq - sum²/count. For values 1, 2, 3: 14 - (6 / 3) * 6 = 2, so variance is 2 /
		// 2 = 1 and population variance is 2 / 3.
		return  sumSq - (sum / getCount(node)) * sum;
	}
}
