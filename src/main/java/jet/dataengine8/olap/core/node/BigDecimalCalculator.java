/*
 * Turns the per-node BigDecimal accumulators for max, min, sum and sum of squares into aggregate
 * results. Each method reads them from the node's array at nodeValueIndex, writes into the
 * caller's DataValue and returns it. Max and min report null while their slot still holds the
 * InitValue sentinel. The variance and standard-deviation methods all go through
 * sumOfSquaredDeviations and the count from getCount. They answer null for a count of one or less,
 * except populationVariance, which answers zero.
 */
package jet.dataengine8.olap.core.node;

import java.math.BigDecimal;
import java.math.MathContext;

import jet.dataengine.api.DSException;
import jet.dataengine.api.schema.olap.AggregateException;
import jet.dataengine8.olap.util.DataValue;
import jet.dataengine8.util.SFT;

public class BigDecimalCalculator extends ACalculator
{	
	protected BigDecimalCalculator(ICountCalculator countCalculator, int valueType, int nodeValueIndex)
	{
		super(countCalculator, valueType, nodeValueIndex);
	}
	
	protected DataValue max(ANode nodeArray, DataValue out) throws DSException, AggregateException 
	{
		BigDecimal value = valueAt(nodeArray, 0);
		// Identity test: only the sentinel object itself marks a max never updated by data, so an
		// equal value that came from data is still reported.
		if (value == InitValue.maxBigDecimal)
			out.set(3, null);
		else
			out.set(3, value);
		return out;
	}

	protected DataValue min(ANode nodeArray, DataValue out)
			throws DSException
	{
		BigDecimal value = valueAt(nodeArray, 1);
		if (value == InitValue.minBigDecimal)
			out.set(3, null);
		else
			out.set(3, value);
		return out;
	}
	
	protected DataValue squareSum(ANode nodeArray, DataValue out) throws DSException
	{
		out.set(3, valueAt(nodeArray, 3));
		return out;
	}
	
	protected DataValue sum(ANode nodeArray, DataValue out)
		throws DSException
	{
		out.set(3, valueAt(nodeArray, 2));
		return out;
	}
	
	protected DataValue variance(ANode nodeArray, DataValue out)
		throws DSException
	{
		long count = getCount(nodeArray);
		// The sample form divides by count - 1, so one row or none has no result and gets null.
		// For values 1, 2, 3 the deviations sum to 2 and the factor is 1/(3 - 1) = 0.5, giving 1.
		if (count <= 1)
		{
			out.set(0, null);
		}
		else
		{
			BigDecimal sumSquaredDeviations = sumOfSquaredDeviations(nodeArray);
			// The reciprocal is computed in double and then converted, so the factor holds that
			// double's binary value rather than a decimal quotient.
			out.set(3, sumSquaredDeviations.multiply(new BigDecimal (1d / (count - 1))));
		}
		return out;
	}
	
	protected DataValue populationVariance(ANode nodeArray, DataValue out)
		throws DSException
	{
		long count = getCount(nodeArray);
		// Unlike the sample methods and the standard deviations, a count of one or less yields
		// zero here rather than null.
		if (count <= 1)
		{
			out.set(3, SFT.ZERO_BIGDECIMAL);
		}
		else
		{
			BigDecimal sumSquaredDeviations = sumOfSquaredDeviations(nodeArray);
			out.set(3, sumSquaredDeviations.multiply(new BigDecimal(1d / count)));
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
			BigDecimal sumSquaredDeviations = sumOfSquaredDeviations(nodeArray);
			// Divides to 34 significant digits, then takes the root in double
			// precision.
			BigDecimal variance = sumSquaredDeviations.divide(new BigDecimal ((double)(count - 1)), MathContext.DECIMAL128);
			double stdDev = Math.sqrt(variance.doubleValue());
			// The double root is converted back to BigDecimal, so the result carries double
			// precision. For values 1, 2, 3 the variance is 1 and the result is 1.
			out.set(3, new BigDecimal(stdDev));
		}
		return out;
	}

	protected DataValue populationStdDev(ANode nodeArray, DataValue out)
		throws DSException
	{
		long count = getCount(nodeArray);
		if (count <= 1)
		{
			out.set(0, null);
		}
		else
		{
			BigDecimal sumSquaredDeviations = sumOfSquaredDeviations(nodeArray);
			BigDecimal variance = sumSquaredDeviations.divide(new BigDecimal ((double) count), MathContext.DECIMAL128);
			double stdDev = Math.sqrt(variance.doubleValue());
			out.set(3, new BigDecimal(stdDev));
		}
		return out;
	}

	protected DataValue average(ANode nodeArray, DataValue out)
			throws DSException
	{
		BigDecimal sum = valueAt(nodeArray, 2);
		long nCount = getCount(nodeArray);
		// Checked before dividing because BigDecimal division by zero throws ArithmeticException.
		if (nCount == 0)
		{
			out.set(0, null);
			return out;
		}
		BigDecimal average = sum.divide(BigDecimal.valueOf(nCount), MathContext.DECIMAL128);
		out.set(3, average);
		return out;
	}
	
	// Node value slots: 0 = max, 1 = min, 2 = sum, 3 = square sum
	private BigDecimal valueAt(ANode node, int valueCalculatorType)
	{
		BigDecimal[] values = (BigDecimal[])node.getValues(nodeValueIndex);
		return values[valueCalculatorType];
	}
	
	private BigDecimal sumOfSquaredDeviations(ANode node) throws DSException
	{
		BigDecimal[] values = (BigDecimal[])node.getValues(nodeValueIndex);
		BigDecimal sum  =values[2];
		BigDecimal sumSq = values[3];
		// Computes sumSq - sum/count*sum, the quotient to 34 significant digits. For values 1, 2,
		// 3: 14 - 6/3*6 = 2.
		return  sumSq.subtract(sum
				.divide(BigDecimal.valueOf(getCount(node)), MathContext.DECIMAL128).multiply(sum));
	}
}
