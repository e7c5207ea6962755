/*
 * Groups three public integer constants, which the compiler inlines into any code that uses them.
 */
package app.resources;

public abstract class ResourceIds
{
    public static final int firstResourceId = 2131296687;
    public static final int secondResourceId = 2131297376;
    public static final int thirdResourceId = 2131297571;
}
