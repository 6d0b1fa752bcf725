// Stand-in for brigadier's ArgumentBuilder: configures one command node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final CommandNode<S> node;

    protected ArgumentBuilder(CommandNode<S> node) {
        this.node = node;
    }

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> argument) {
        node.children.add(argument.build());
        return getThis();
    }

    public T executes(Command<S> command) {
        node.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        node.requirement = requirement;
        return getThis();
    }

    /**
     * Returns the same node on every call, not a fresh node as brigadier's build does.
     */
    public CommandNode<S> build() {
        return node;
    }
}
