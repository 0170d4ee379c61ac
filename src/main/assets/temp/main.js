// The main script of a new project.
console.log('Hello, JSKit!');
