package com.belretra.assortment.model;

import com.belretra.util.MessageResources;
import com.belretra.xml.MappingConverter;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.UnmarshallingContext;

import esign.ErrorReporter;

import java.util.EmptyStackException;
import java.util.Stack;

/**
 * This is the base class for all converters used for the xml-configuration.
 */
public abstract class BaseConverter extends MappingConverter implements Converter{

    /** holds application to report errors to */
    protected ErrorReporter application = null;
    /** placeholder for any alternate names in xml */
    protected MessageResources messageResources = null;

    /**
     * Both arguments may be null. Subclasses check messageResources before every lookup.
     */
    public BaseConverter(ErrorReporter reporter, MessageResources resources)
    {
        this.application = reporter;
        this.messageResources = resources;
    }

    /**
     * Method to retrieve internal message resources. If there are
     * no resources, null will be returned.
     */
    public final MessageResources getMessageResources()
    {
        return messageResources;
    }

    //==========================================================================
    //  Stack implementation
    //==========================================================================

    /**
     * creates stack, if not found and pushes given object on top
     */
    public static Object pushStack(UnmarshallingContext context, Object object)
    {
        Stack stack = (Stack)context.get("Stack");
        if(stack == null)
        {
            stack = new Stack();
            context.put("Stack",stack);
        }
        return stack.push(object);
    }

    /**
     * pops object from stack
     *
     * @exception EmptyStackException if stack had not been created
     */
    public static Object popStack(UnmarshallingContext context)
    {
        Stack stack = (Stack)context.get("Stack");
        if(stack == null)
        {
            // Thrown when nothing was ever pushed in this context. Stack.pop() throws the same
            // exception once the stack is empty.
            throw new EmptyStackException();
        }
        return stack.pop();
    }

    /**
     * observes object on top of stack without popping it
     *
     * @exception EmptyStackException if stack had not been created
     */
    public static Object peekStack(UnmarshallingContext context)
    {
        Stack stack = (Stack)context.get("Stack");
        if(stack == null)
        {
            throw new EmptyStackException();
        }
        return stack.peek();
    }
}
