/*
 * Declares three remote operations: building a classifier, and returning a class value or class
 * distribution for one Instance.
 */
package weka.distrib;

import java.rmi.Remote;

import weka.core.Instance;

public interface RmtStart extends Remote {

	
	public void buildClassifier()
		throws Exception;

	public double classifyInstance(Instance inst)
			throws Exception;

	public double [] distributionForInstance(Instance inst)
		throws Exception;

}
