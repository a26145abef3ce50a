/*
 * Serves aggregates over values that can only be ordered, not added. Max and min read the node's
 * Comparable array at nodeValueIndex and return the stored value tagged with baseType, or null
 * while the slot still holds the InitValue sentinel for that type. Each arithmetic aggregate
 * throws an AggregateException with its own error code, 3061 to 3067, and the data type name as
 * the message argument.
 */
package jet.dataengine8.olap.core.node;

import com.mirevo.api.datatypes.Types;

import jet.dataengine.api.DSException;
import jet.dataengine.api.schema.olap.AggregateException;
import jet.dataengine8.olap.util.DataValue;

public class ComparableCalculator extends ACalculator
{
	
	protected ComparableCalculator(ICountCalculator countCalculator, int valueType, int nodeValueIndex)
	{
		super(countCalculator, valueType, nodeValueIndex);
	}
	
	protected DataValue max(ANode nodeArray, DataValue out) throws DSException, AggregateException 
	{
		Comparable value = valueAt(nodeArray, 0);
		// Identity comparison against the sentinel InitValue returns for baseType, so a data value
		// equal to it but held in a different object is still reported.
		if (value == InitValue.initMax(baseType))
			out.set(0, null);
		else
			out.set(baseType, value);
		return out;
	}

	protected DataValue min(ANode nodeArray, DataValue out) throws DSException
	{
		Comparable value = valueAt(nodeArray, 1);
		if (value == InitValue.initMin(baseType))
			out.set(0, null);
		else
			out.set(baseType, value);
		return out;
	}
	
	protected DataValue sum(ANode nodeArray, DataValue out) throws DSException
	{
		// Sum is not defined for a merely comparable type, so the call fails instead of writing
		// into out.
		throw new AggregateException(3061, new String[] {Types.getDataTypeName(baseType)});
	}
	
	protected DataValue squareSum(ANode nodeArray, DataValue out) throws DSException
	{
		throw new AggregateException(3062, new String[] {Types.getDataTypeName(baseType)});
	}

	protected DataValue variance(ANode nodeArray, DataValue out) throws DSException
	{
		throw new AggregateException(3063, new String[] {Types.getDataTypeName(baseType)});
	}

	protected DataValue populationVariance(ANode nodeArray, DataValue out) throws DSException
	{
		throw new AggregateException(3064, new String[] {Types.getDataTypeName(baseType)});
	}

	protected DataValue stdDev(ANode nodeArray, DataValue out) throws DSException
	{
		throw new AggregateException(3065, new String[] {Types.getDataTypeName(baseType)});
	}

	protected DataValue populationStdDev(ANode nodeArray, DataValue out) throws DSException
	{
		throw new AggregateException(3066, new String[] {Types.getDataTypeName(baseType)});
	}

	protected DataValue average(ANode nodeArray, DataValue out) throws DSException
	{
		throw new AggregateException(3067, new String[] {Types.getDataTypeName(baseType)});
	}
	
	// Node value slots: 0 = max, 1 = min
	private Comparable valueAt(ANode node, int valueCalculatorType)
	{
		Comparable[] values = (Comparable[])node.getValues(nodeValueIndex);
		return values[valueCalculatorType];
	}
}
