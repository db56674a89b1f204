/*
 * Picks random indexes from 0 to highestValue - 1 while trying to avoid used values; draws come
 * from random(), which subclasses can override for repeatable picks.
 */
package esign;

import java.util.ArrayList;

public class RandomPicker
{
    public void touch() {}

    protected double random()
    {
        return Math.random();
    }

    public final int pickIndexNotIn( ArrayList usedValues, int highestValue )
    {
        int i = 0;
        int attempts = 0;

        int countValues = usedValues.size();
        // With one index there is no choice. When all indexes or none are used, exclusion is
        // dropped; a single used value goes to pickIndexNotEqual.
        if( highestValue == 1 )
            return 0;

        if( highestValue == countValues )
            return pickIndexNotEqual( -1, highestValue );

        if( usedValues.isEmpty() )
            return pickIndexNotEqual( -1, highestValue );

        if( countValues == 1 )
            return pickIndexNotEqual( ((Integer)usedValues.get(0)).intValue(), highestValue );

        // give up after 15 attempts and keep the last pick
        do {
            double rand = random();

            // Example: 0.73 with highestValue 5 gives 3; contains boxes i, so it matches Integer
            // entries.
            i = (int)( rand * (double)highestValue );

        } while( ++attempts != 15 && usedValues.contains( i ) );

        return i;
    }

    public final int pickIndexNotEqual( int usedValue, int highestValue )
    {
        int i = 0;
        int attempts = 0;

        if( highestValue == 1 )
            return 0;

        // give up after 15 attempts and keep the last pick
        do {
            double rand = random();

            i = (int)( rand * (double)highestValue );

        } while( ++attempts != 15 && i == usedValue );

        return i;
    }
}
