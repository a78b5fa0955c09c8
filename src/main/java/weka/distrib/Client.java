package weka.distrib;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Reader;
import java.rmi.Naming;
import java.util.Arrays;

import weka.core.Instance;
import weka.core.Instances;
import weka.core.Utils;

/**
 * The user's program: has the main site build the tree, then classifies a test file, class last:
 * java weka.distrib.Client &lt;main site url&gt; &lt;test.arff&gt;
 */
public class Client {

    public static void main(String[] args) throws Exception {
        RmtStart main = (RmtStart) Naming.lookup(args[0]);
        main.buildClassifier();
        Instances test;
        try (Reader reader = new BufferedReader(new FileReader(args[1]))) {
            test = new Instances(reader);
        }
        test.setClassIndex(test.numAttributes() - 1);
        for (int i = 0; i < test.numInstances(); i++) {
            Instance inst = test.instance(i);
            double predicted = main.classifyInstance(inst);
            System.out.println((i + 1) + ": class " + inst.stringValue(test.classIndex())
                + ", predicted " + (Utils.isMissingValue(predicted) ? "?" : test.classAttribute().value((int) predicted))
                + ", distribution " + Arrays.toString(main.distributionForInstance(inst)));
        }
    }
}
