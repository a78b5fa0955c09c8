package weka.distrib;

import weka.core.Instances;

/**
 * One site's columns of the training data, with one key per record: the record's row number in the
 * training file. The sites match their records by these keys.
 */
public class KeyedInstances extends Instances {

    private static final long serialVersionUID = 1L;

    private final String[] keys;

    /**
     * Copies data, whose i-th record has keys[i].
     */
    public KeyedInstances(Instances data, String[] keys) {
        super(data);
        this.keys = keys;
    }

    /**
     * The key of the i-th record.
     */
    public String key(int i) {
        return keys[i];
    }
}
