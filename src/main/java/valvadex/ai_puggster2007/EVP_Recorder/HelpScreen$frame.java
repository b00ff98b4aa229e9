/*
 * Routes Kawa procedure calls to methods of a HelpScreen instance or to static HelpScreen.lambdaN
 * methods, keyed by the integer selector stored in each ModuleMethod. Each call takes two steps.
 * First a matchN method checks the argument types for that selector and stores the arguments, the
 * procedure and the argument count in the CallContext. Then the applyN method of the same arity
 * casts the arguments and invokes the target. Zero, one, two and four arguments are handled, and
 * any selector missing from a switch falls through to the ModuleBody default for that arity.
 */
package valvadex.ai_puggster2007.EVP_Recorder;

import android.os.Bundle;

import com.google.appinventor.components.runtime.Component;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.mapping.CallContext;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import gnu.mapping.WrongType;

public class HelpScreen$frame extends ModuleBody {
	/**
	 * Target of the instance calls in the applyN methods. It is assigned outside this class and
	 * must be non-null before any selector that calls through it is applied, or that branch throws
	 * NullPointerException. The static lambdaN branches in apply0 do not read it.
	 */
	HelpScreen $main;

	/**
	 * Accepts one-argument calls by copying the argument into ctx.value1, the procedure into
	 * ctx.proc and the count 1 into ctx.pc, then returning 0. Selectors without an instanceof
	 * check accept any object here and leave type errors to the cast in apply1.
	 */
	public int match1(ModuleMethod proc, Object arg1, CallContext ctx) {
		switch (proc.selector) {
			case 1:
			ctx.value1 = arg1;
			ctx.proc = proc;
			ctx.pc = 1;
			return 0;
			case 2:
			// A rejected argument yields a negative code instead of 0, and nothing is stored in
			// ctx for this call. The first argument uses -786431, and match4 uses the next values
			// up for arguments two to four.
			if (! (arg1 instanceof HelpScreen)) return -786431;
			ctx.value1 = arg1;
			ctx.proc = proc;
			ctx.pc = 1;
			return 0;
			case 3:
			ctx.value1 = arg1;
			ctx.proc = proc;
			ctx.pc = 1;
			return 0;
			// Selector 5 also appears in match2, so the same procedure accepts one or two
			// arguments. apply1 and apply2 then call the two lookupInFormEnvironment overloads.
			case 5:
			if (! (arg1 instanceof Symbol)) return -786431;
			ctx.value1 = arg1;
			ctx.proc = proc;
			ctx.pc = 1;
			return 0;
			case 7:
			if (! (arg1 instanceof Symbol)) return -786431;
			ctx.value1 = arg1;
			ctx.proc = proc;
			ctx.pc = 1;
			return 0;
			case 12:
			ctx.value1 = arg1;
			ctx.proc = proc;
			ctx.pc = 1;
			return 0;
			case 13:
			ctx.value1 = arg1;
			ctx.proc = proc;
			ctx.pc = 1;
			return 0;
			case 14:
			if (! (arg1 instanceof HelpScreen)) return -786431;
			ctx.value1 = arg1;
			ctx.proc = proc;
			ctx.pc = 1;
			return 0;
			// Selectors not handled here, such as 4 or 63, go to ModuleBody, whose own match1
			// decides whether the call is accepted.
			default:
			return super.match1(proc, arg1, ctx);
		}
	}

	/**
	 * Two-argument counterpart of match1. Only the first argument is ever type-checked, against
	 * Symbol for selectors 4, 5 and 8; the second is stored unchecked, and ctx.pc records 2.
	 */
	public int match2(ModuleMethod proc, Object arg1, Object arg2, CallContext ctx) {
		switch (proc.selector) {
			case 4:
			if (! (arg1 instanceof Symbol)) return -786431;
			ctx.value1 = arg1;
			ctx.value2 = arg2;
			ctx.proc = proc;
			ctx.pc = 2;
			return 0;
			case 5:
			if (! (arg1 instanceof Symbol)) return -786431;
			ctx.value1 = arg1;
			ctx.value2 = arg2;
			ctx.proc = proc;
			ctx.pc = 2;
			return 0;
			case 8:
			if (! (arg1 instanceof Symbol)) return -786431;
			ctx.value1 = arg1;
			ctx.value2 = arg2;
			ctx.proc = proc;
			ctx.pc = 2;
			return 0;
			case 9:
			ctx.value1 = arg1;
			ctx.value2 = arg2;
			ctx.proc = proc;
			ctx.pc = 2;
			return 0;
			case 11:
			ctx.value1 = arg1;
			ctx.value2 = arg2;
			ctx.proc = proc;
			ctx.pc = 2;
			return 0;
			case 17:
			ctx.value1 = arg1;
			ctx.value2 = arg2;
			ctx.proc = proc;
			ctx.pc = 2;
			return 0;
			default:
			return super.match2(proc, arg1, arg2, ctx);
		}
	}

	/**
	 * Four-argument matching for selectors 10, 15 and 16. For 15 and 16 the checks run in argument
	 * order and stop at the first failure, so earlier values may already sit in ctx when a later
	 * argument is rejected.
	 */
	public int match4(ModuleMethod proc, Object arg1, Object arg2, Object arg3, Object arg4, CallContext ctx) {
		switch (proc.selector) {
			case 10:
			ctx.value1 = arg1;
			ctx.value2 = arg2;
			ctx.value3 = arg3;
			ctx.value4 = arg4;
			ctx.proc = proc;
			ctx.pc = 4;
			return 0;
			case 15:
			if (! (arg1 instanceof HelpScreen)) return -786431;
			ctx.value1 = arg1;
			// For example, a call whose first argument passes but whose second is not a Component
			// returns -786430, after ctx.value1 has been set.
			if (! (arg2 instanceof Component)) return -786430;
			ctx.value2 = arg2;
			if (! (arg3 instanceof String)) return -786429;
			ctx.value3 = arg3;
			if (! (arg4 instanceof String)) return -786428;
			ctx.value4 = arg4;
			ctx.proc = proc;
			ctx.pc = 4;
			return 0;
			case 16:
			if (! (arg1 instanceof HelpScreen)) return -786431;
			ctx.value1 = arg1;
			if (! (arg2 instanceof Component)) return -786430;
			ctx.value2 = arg2;
			if (! (arg3 instanceof String)) return -786429;
			ctx.value3 = arg3;
			// The fourth argument of selector 16 is stored without a check; apply4 later casts it
			// to Object[].
			ctx.value4 = arg4;
			ctx.proc = proc;
			ctx.pc = 4;
			return 0;
			default:
			return super.match4(proc, arg1, arg2, arg3, arg4, ctx);
		}
	}

	/**
	 * Selectors 18 to 63 take no arguments, so no check can fail. The match only records the
	 * procedure and a count of 0 in ctx.pc.
	 */
	public int match0(ModuleMethod proc, CallContext ctx) {
		switch (proc.selector) {
			case 18:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 19:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 20:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 21:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 22:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 23:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 24:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 25:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 26:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 27:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 28:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 29:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 30:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 31:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 32:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 33:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 34:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 35:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 36:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 37:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 38:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 39:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 40:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 41:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 42:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 43:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 44:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 45:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 46:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 47:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 48:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 49:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 50:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 51:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 52:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 53:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 54:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 55:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 56:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 57:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 58:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 59:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 60:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 61:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 62:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			case 63:
			ctx.proc = proc;
			ctx.pc = 0;
			return 0;
			default:
			return super.match0(proc, ctx);
		}
	}

	/**
	 * Runs a one-argument procedure for a selector accepted by match1. Branches whose target
	 * returns nothing give back Values.empty, the Kawa value for no result; the others return the
	 * target's own value.
	 */
	public Object apply1(ModuleMethod method, Object arg1) throws Throwable {
		switch (method.selector) {
			case 1:
			return $main.getSimpleName(arg1);
			case 2:
			{
				Bundle bundle;
				try {
					bundle = (Bundle) arg1;
				} catch (ClassCastException e) {
					throw new WrongType(e, "onCreate", 1, arg1);
				}
				$main.onCreate(bundle);
				return Values.empty;
			}
			case 3:
			$main.androidLogForm(arg1);
			return Values.empty;
			case 5:
			{
				Symbol symbol;
				try {
					symbol = (Symbol) arg1;
				} catch (ClassCastException e) {
					throw new WrongType(e, "lookup-in-form-environment", 1, arg1);
				}
				return $main.lookupInFormEnvironment(symbol);
			}
			case 7:
			{
				Symbol symbol;
				try {
					symbol = (Symbol) arg1;
				} catch (ClassCastException e) {
					throw new WrongType(e, "is-bound-in-form-environment", 1, arg1);
				}
				// The Java boolean is boxed to the shared Boolean.TRUE or Boolean.FALSE constants.
				return $main.isBoundInFormEnvironment(symbol) ? Boolean.TRUE : Boolean.FALSE;
			}
			case 12:
			$main.addToFormDoAfterCreation(arg1);
			return Values.empty;
			case 13:
			$main.sendError(arg1);
			return Values.empty;
			case 14:
			$main.processException(arg1);
			return Values.empty;
			default:
			return super.apply1(method, arg1);
		}
	}

	/**
	 * Runs a two-argument procedure. Only the Symbol argument of selectors 4, 5 and 8 is cast;
	 * arg2 and both arguments of 9, 11 and 17 pass through as plain objects.
	 */
	public Object apply2(ModuleMethod method, Object arg1, Object arg2) throws Throwable {
		switch (method.selector) {
			case 4:
			{
				Symbol symbol;
				try {
					symbol = (Symbol) arg1;
				} catch (ClassCastException e) {
					throw new WrongType(e, "add-to-form-environment", 1, arg1);
				}
				$main.addToFormEnvironment(symbol, arg2);
				return Values.empty;
			}
			// Two-argument form of selector 5. The second value goes to the two-parameter
			// lookupInFormEnvironment overload on $main.
			case 5:
			{
				Symbol symbol;
				try {
					symbol = (Symbol) arg1;
				} catch (ClassCastException e) {
					throw new WrongType(e, "lookup-in-form-environment", 1, arg1);
				}
				return $main.lookupInFormEnvironment(symbol, arg2);
			}
			case 8:
			{
				Symbol symbol;
				try {
					symbol = (Symbol) arg1;
				} catch (ClassCastException e) {
					throw new WrongType(e, "add-to-global-var-environment", 1, arg1);
				}
				$main.addToGlobalVarEnvironment(symbol, arg2);
				return Values.empty;
			}
			case 9:
			$main.addToEvents(arg1, arg2);
			return Values.empty;
			case 11:
			$main.addToGlobalVars(arg1, arg2);
			return Values.empty;
			case 17:
			// Besides selector 5, the only two-argument branch that returns the target's result
			// instead of Values.empty.
			return $main.lookupHandler(arg1, arg2);
			default:
			return super.apply2(method, arg1, arg2);
		}
	}

	/**
	 * Runs a four-argument procedure. Selector 10 passes all four values through uncast. Selectors
	 * 15 and 16 cast each value they use and name the event method in any WrongType error.
	 */
	public Object apply4(ModuleMethod method, Object arg1, Object arg2, Object arg3, Object arg4) throws Throwable {
		switch (method.selector) {
			case 10:
			$main.addToComponents(arg1, arg2, arg3, arg4);
			return Values.empty;
			case 15:
			{
				Component component;
				try {
					component = (Component) arg1;
				} catch (ClassCastException e) {
					throw new WrongType(e, "dispatchEvent", 1, arg1);
				}
				String componentName;
				try {
					componentName = (String) arg2;
				} catch (ClassCastException e) {
					throw new WrongType(e, "dispatchEvent", 2, arg2);
				}
				String eventName;
				try {
					eventName = (String) arg3;
				} catch (ClassCastException e) {
					throw new WrongType(e, "dispatchEvent", 3, arg3);
				}
				// The cast is direct, so the fourth argument must be a Java Object[] array.
				Object[] args;
				try {
					args = (Object[]) arg4;
				} catch (ClassCastException e) {
					throw new WrongType(e, "dispatchEvent", 4, arg4);
				}
				// The result of dispatchEvent is boxed the same way as in selector 7 of apply1.
				return $main.dispatchEvent(component, componentName, eventName, args) ? Boolean.TRUE : Boolean.FALSE;
			}
			case 16:
			{
				Component component;
				try {
					component = (Component) arg1;
				} catch (ClassCastException e) {
					throw new WrongType(e, "dispatchGenericEvent", 1, arg1);
				}
				String eventName;
				try {
					eventName = (String) arg2;
				} catch (ClassCastException e) {
					throw new WrongType(e, "dispatchGenericEvent", 2, arg2);
				}
				// arg3 is not cast because it is read as a flag below, and arg4 is cast to
				// Object[] as in selector 15.
				Object[] args;
				try {
					args = (Object[]) arg4;
				} catch (ClassCastException e) {
					throw new WrongType(e, "dispatchGenericEvent", 4, arg4);
				}
				// The flag is an identity test, so only the exact Boolean.FALSE object gives
				// false. Any other value, such as null or the number 0, gives true.
				$main.dispatchGenericEvent(component, eventName, arg3 != Boolean.FALSE, args);
				return Values.empty;
			}
			default:
			return super.apply4(method, arg1, arg2, arg3, arg4);
		}
	}

	/**
	 * Runs a zero-argument procedure. From selector 23 to 62 the static lambda number is the
	 * selector minus 19, so selector 40 calls lambda21. Selectors 18 and 20 call lambda2 and
	 * lambda3, and selectors 19, 21, 22 and 63 call instance methods through $main.
	 */
	public Object apply0(ModuleMethod method) throws Throwable {
		switch (method.selector) {
			case 18:
			return HelpScreen.lambda2();
			case 19:
			// $define returns nothing, so Values.empty is returned in its place.
			$main.$define();
			return Values.empty;
			case 20:
			return HelpScreen.lambda3();
			case 21:
			return $main.HelpScreen$BackPressed();
			case 22:
			return $main.HelpScreen$Initialize();
			case 23:
			return HelpScreen.lambda4();
			case 24:
			return HelpScreen.lambda5();
			case 25:
			return HelpScreen.lambda6();
			case 26:
			return HelpScreen.lambda7();
			case 27:
			return HelpScreen.lambda8();
			case 28:
			return HelpScreen.lambda9();
			case 29:
			return HelpScreen.lambda10();
			case 30:
			return HelpScreen.lambda11();
			case 31:
			return HelpScreen.lambda12();
			case 32:
			return HelpScreen.lambda13();
			case 33:
			return HelpScreen.lambda14();
			case 34:
			return HelpScreen.lambda15();
			case 35:
			return HelpScreen.lambda16();
			case 36:
			return HelpScreen.lambda17();
			case 37:
			return HelpScreen.lambda18();
			case 38:
			return HelpScreen.lambda19();
			case 39:
			return HelpScreen.lambda20();
			case 40:
			return HelpScreen.lambda21();
			case 41:
			return HelpScreen.lambda22();
			case 42:
			return HelpScreen.lambda23();
			case 43:
			return HelpScreen.lambda24();
			case 44:
			return HelpScreen.lambda25();
			case 45:
			return HelpScreen.lambda26();
			case 46:
			return HelpScreen.lambda27();
			case 47:
			return HelpScreen.lambda28();
			case 48:
			return HelpScreen.lambda29();
			case 49:
			return HelpScreen.lambda30();
			case 50:
			return HelpScreen.lambda31();
			case 51:
			return HelpScreen.lambda32();
			case 52:
			return HelpScreen.lambda33();
			case 53:
			return HelpScreen.lambda34();
			case 54:
			return HelpScreen.lambda35();
			case 55:
			return HelpScreen.lambda36();
			case 56:
			return HelpScreen.lambda37();
			case 57:
			return HelpScreen.lambda38();
			case 58:
			return HelpScreen.lambda39();
			case 59:
			return HelpScreen.lambda40();
			case 60:
			return HelpScreen.lambda41();
			case 61:
			return HelpScreen.lambda42();
			case 62:
			return HelpScreen.lambda43();
			case 63:
			// Selector 63 is the last case both here and in match0. Adding a zero-argument
			// procedure needs a case in each switch; otherwise the call falls through to the
			// ModuleBody defaults.
			return $main.Button1$Click();
			// Selectors outside 18 to 63 go to ModuleBody.apply0.
			default:
			return super.apply0(method);
		}
	}
}
