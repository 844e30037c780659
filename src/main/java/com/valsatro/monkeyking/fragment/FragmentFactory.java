/*
 * Maps an integer tag to a new fragment built by reflection: tag 1 gives UseFragment, tag 16 gives
 * RentFragment, other tags throw IllegalArgumentException.
 */
package com.valsatro.monkeyking.fragment;

public class FragmentFactory {

    public static BaseFragment createFragment(int tag){
        try {
            switch (tag) {
                case 1:
                    return UseFragment.class.newInstance();
                case 16:
                    return RentFragment.class.newInstance();
                default:
                    throw new IllegalArgumentException("tag doesnot exist");

            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only when reflective construction fails; the printed exception becomes this
        // IllegalArgumentException.
        throw new IllegalArgumentException("tag doesnot exist");

    }
}
